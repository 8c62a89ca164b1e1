/*
 * Contract to publish a release and to look up upgrade info for applications.
 */
package com.evtemex.cms.publish;

import java.util.List;

public interface Upgrade {
    public boolean publish(PublishDTO publishInfo);
    public List<ApplicationUpgradeInfoDTO> getUpgradeInfo(List<ApplicationDTO> app);
}
