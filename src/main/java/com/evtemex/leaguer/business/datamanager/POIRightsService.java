/*
 * Queries a mall's rights for display through name-based requests on the leaguer Api constants:
 * queryPoiRights targets the before-open snapshots endpoint and queryPoiRightsAlt the after-open
 * instances endpoint, each taking a request such as POIRightsRequest and the class to parse into,
 * such as POIRightsSnapshotsData. The model groups mall right types, store rights grouped into
 * DisplayRights, and a flat Rights list; Rights adds int constants that tags and payType are
 * compared against.
 */
package com.evtemex.leaguer.business.datamanager;

import com.evtemex.business.datamanager.QueryUtils;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.framework.Keep;
import com.evtemex.leaguer.Api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class POIRightsService {

    /**
     *
     * @param request
     * @param response 返回数据的类型
     * @param callback
     */
    public static void queryPoiRights(RequestParameter request, final Class response, CallBack callback) {
        QueryUtils.sendMtopRequestByName(Api.POI_RIGHTS_SNAPSHOTS_BEFORE_OPEN, request, callback,response);
    }

    /**
     * Same inputs and callback path as queryPoiRights; only the endpoint name differs, so which
     * method is called decides which server data comes back.
     */
    public static void queryPoiRightsAlt(RequestParameter request, final Class response, CallBack callback) {
        QueryUtils.sendMtopRequestByName(Api.POI_RIGHTS_INSTANCES_AFTER_OPEN, request, callback,response);
    }

    public static class POIRightsRequest extends RequestParameter{

        public long mallId = 0;
        public boolean binding;
        public boolean usedCard;
    }

    public static class POIRightsSnapshotsData implements Keep, Serializable{
        public POIRightsSnapshotsModel model;
    }

    public static class DisplayRights implements Keep, Serializable{

        public long templateId;
        public String endTime;
        public int tags;
        public long title;
        public String description;
        public int status;
        public ArrayList<Rights> data;
        public int isOwer;
    }

    public static class POIRightsSnapshotsModel implements Keep, Serializable{

        public String applyStore;
        public String rightDetailUrl;
        public List<MallRightsTypes> mallRightsTypes;
        /**
         * Store rights arrive nested, each DisplayRights holding its own Rights list in data,
         * while dPlusRights is a flat list of the same Rights type.
         */
        public ArrayList<DisplayRights> storeRightsInstancesDisplay;
        public List<Rights> dPlusRights;
    }

    public static class MallRightsTypes implements Keep, Serializable{

        public String snapshotId;
        public String instanceId;
        public int type;
        public String name;
        public String icon;
        public String url;
        public String remark;

    }

    public static class Rights implements Keep, Serializable {
        public long rightsSnapShotId;
        public long instanceId;
        public String name;
        public String subtitle;
        public String logoUrl;
        public String picUrl;
        public int payType;
        public long origPrice;
        public long moneyAmount;
        public long pointAmout;
        public String discountType;
        public String storeName;
        public String endDate;
        /**
         * 是否为新的权益
         */
        public int isNew;
        /**
         * 是否已过期
         */
        public int isOverDue;
        public int totalNum;
        /**
         * 剩余数量
         */
        public int surplusNum;
        /**
         * 已领取的数量
         */
        public int receiveCount;
        public boolean isInstance;
        public int type;
        /**
         * 标签类型，1：新，2：需充值，3：已过期，4：已使用
         */
        public int tags;

        /**
         * Values for tags, one per state in the comment above; compare tags against these names
         * rather than literal numbers.
         */
        public static final int TAG_NEW = 1;
        public static final int TAG_NEEDCHARGER = 2;
        public static final int TAG_OVERDUE = 3;
        public static final int TAG_USED = 4;

        /**
         * 支付方式
         */
        public static final int PAYTYPE_FREE = 1;
        /**
         * payType is compared against these five values, 1 to 5, and a value outside that range
         * matches none of them.
         */
        public static final int PAYTYPE_MONEY = 2;
        public static final int PAYTYPE_INGOTS = 3;
        public static final int PAYTYPE_MONEY_INGOTS = 4;
        public static final int PAYTYPE_POINTS = 5;

    }

}
