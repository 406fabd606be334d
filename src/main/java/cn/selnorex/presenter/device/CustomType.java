/*
 * Groups string constants that identify custom types; their values vary in case, and one
 * constant's name differs from its value.
 */
package cn.selnorex.presenter.device;

public class CustomType {
    public static final String Selnorex ="selnorex";

    public static final String TianWangINO ="TianWangINO";

    public static final String WatchLife ="WatchLife";

    public static final String LING_DONG ="aigo";

    public static final String TECH_FUSION ="TechFusion";

    public static final String Allview ="ALLVIEW";

    public static final String TITAN ="titan";
}
