/*
 * Response holding one nested Achievement object made of an id, a storeId, int run and ride totals
 * and a set of run and ride slots kept as strings. The outer achievement field is null until
 * assigned, and the nested class adds only a toString for readable output.
 */
package cn.selnorex.server.mode.sport;

import cn.selnorex.server.mode.base.BaseResponse;

public class GetWorkoutsLifeTimeAchievementNet  extends BaseResponse {





    public Achievement achievement;

    /**
     * Static nested, so it can be created without an outer instance; its int fields default to
     * zero and every string slot to null.
     */
    public static class Achievement {
         public int id ;
        public int storeId;
        public int runTotal;
         public int rideTotal;
          public String runOne;
         public String runTwo;
         public String runThree;
         public String runOneMile;
          public String runTwoMile;
         public String runThreeMile;
         public String rideOne;
         public String rideTwo;
         public String rideThree;
         public String rideOneMile;
         public String rideTwoMile;
         public String rideThreeMile;
         public String updateTime;

        @Override
        public String toString() {
            // Builds a single line naming every field; string fields are wrapped in single quotes
            // while the ints are not, so an unset runOne prints as runOne='null' and a zero
            // runTotal as runTotal=0.
            return "Achievement{" +
                    "id=" + id +
                    ", storeId=" + storeId +
                    ", runTotal=" + runTotal +
                    ", rideTotal=" + rideTotal +
                    ", runOne='" + runOne + '\'' +
                    ", runTwo='" + runTwo + '\'' +
                    ", runThree='" + runThree + '\'' +
                    ", runOneMile='" + runOneMile + '\'' +
                    ", runTwoMile='" + runTwoMile + '\'' +
                    ", runThreeMile='" + runThreeMile + '\'' +
                    ", rideOne='" + rideOne + '\'' +
                    ", rideTwo='" + rideTwo + '\'' +
                    ", rideThree='" + rideThree + '\'' +
                    ", rideOneMile='" + rideOneMile + '\'' +
                    ", rideTwoMile='" + rideTwoMile + '\'' +
                    ", rideThreeMile='" + rideThreeMile + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }
}
