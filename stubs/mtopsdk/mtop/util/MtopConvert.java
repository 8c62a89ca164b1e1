package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the MTOP SDK's converter (not served by any registry): parses the answer bytes into
 * the output class with fastjson.
 */
public class MtopConvert {

    /**
     * Null when there are no bytes, the class is no BaseOutDo, or the bytes don't parse.
     */
    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outputClass) {
        if (response == null || response.getBytedata() == null || outputClass == null
                || !BaseOutDo.class.isAssignableFrom(outputClass)) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")), outputClass);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
