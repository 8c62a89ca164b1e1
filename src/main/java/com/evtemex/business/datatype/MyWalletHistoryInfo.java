/*
 * Holds one page of past WalletInfo.WalletRightInfo entries together with the total number of
 * pages.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class MyWalletHistoryInfo implements Keep, Serializable {

    public List<WalletInfo.WalletRightInfo> history;
    public int totalPage;
}
