/*
 * Returns the language code of the current configuration locale. For Hong Kong, Taiwan and Macau
 * it returns the lowercase region code instead, e.g. zh-TW gives "tw" while zh-CN gives "zh".
 */
package cn.selnorex.presenter.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import cn.selnorex.presenter.PresenterAppContext;

public class LanguageUtil
{

    public static String getLanguage()
    {
        Resources resources = PresenterAppContext.INSTANCE.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        String language = configuration.locale.getLanguage();
        String countRy = configuration.locale.getCountry().toLowerCase();
        if (countRy.equals("hk") || countRy.equals("tw") || countRy.equals("mo"))
        {
            language = countRy;
        }
        return language;
    }
}
