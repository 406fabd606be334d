/*
 * Feedback request: the constructor copies the text fields and turns the optional picture array
 * into a list of IconInfo entries, each tagged with a jpg suffix.
 */
package cn.selnorex.server.mode.account;

import cn.selnorex.server.mode.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class FeedBack extends BaseRequest {
    int userInfoId;
    String opiNion;
    String feedCode;
    String logName;
    String email;
    /**
     * customerId and answerType start at 1 and 0; the constructor takes no argument for either.
     */
    int customerId = 1;
    List<IconInfo> upLoadIconVoList;
    int answerType = 0;

    public FeedBack(int userInfoId, String opiNion, String feedCode, String logName, String email, String[] picIds) {
        this.userInfoId = userInfoId;
        this.opiNion = opiNion;
        this.feedCode = feedCode;
        this.logName = logName;
        this.email = email;
        // A null or empty array leaves the list null rather than empty; two ids, for example, give
        // a two-entry list in array order.
        if (picIds != null && picIds.length > 0) {
            this.upLoadIconVoList = new ArrayList<IconInfo>();
            for (String picId : picIds) {
                this.upLoadIconVoList.add(new IconInfo(picId));
            }
        } else {
            this.upLoadIconVoList = null;
        }
    }

    /**
     * Inner (non-static) class, so each entry is created within a FeedBack; the given string is
     * stored in iconBASE64 unchanged.
     */
    class IconInfo {
        String iconBASE64;
        String iconSuffix = "jpg";

        IconInfo(String iconBASE64) {
            this.iconBASE64 = iconBASE64;
        }
    }
}
