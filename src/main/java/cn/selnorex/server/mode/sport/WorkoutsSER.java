/*
 * Describes one workout entry through four constructors that fill overlapping subsets of the same
 * public fields. The two long forms set every float measure plus name, times, type, avgBpm and
 * notes, and one of them also takes a weightlifting list. The short forms skip the float measures:
 * one takes a weightlifting list and no heart rate, the other a heart rate and no list. Fields a
 * constructor skips keep Java defaults, 0 for numbers and null for strings and the list.
 */
package cn.selnorex.server.mode.sport;

import java.util.List;

public class WorkoutsSER {

    /**
     * Leaves weightlifting null; the next constructor is the one that also attaches a list.
     */
    public WorkoutsSER(float mSportStep, float mSportDistance, float mSportSpeed, float mSportPace, float mSportCalorie, float mSportDuration, String mSportName, String mStartTime, String mEndTime, int mSportType, int mAverageHeartRate, String mNotes) {
        this.sportStep = mSportStep;
        this.sportDistance = mSportDistance;
        this.sportSpeed = mSportSpeed;
        this.sportPace = mSportPace;
        this.sportCalorie = mSportCalorie;
        this.sportDuration = mSportDuration;
        this.sportName = mSportName;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.type = mSportType;
        this.avgBpm = mAverageHeartRate;
        this.notes = mNotes;

    }

    /**
     * Same as the first constructor plus mWeightlifting; the list reference is stored as given, so
     * later changes made by the caller to that list show here.
     */
    public WorkoutsSER(float mSportStep, float mSportDistance, float mSportSpeed, float mSportPace, float mSportCalorie, float mSportDuration, String mSportName, String mStartTime, String mEndTime, int mSportType, int mAverageHeartRate, String mNotes, List<WeightLift> mWeightlifting) {
        this.sportStep = mSportStep;
        this.sportDistance = mSportDistance;
        this.sportSpeed = mSportSpeed;
        this.sportPace = mSportPace;
        this.sportCalorie = mSportCalorie;
        this.sportDuration = mSportDuration;
        this.sportName = mSportName;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.type = mSportType;
        this.avgBpm = mAverageHeartRate;
        this.notes = mNotes;
        this.weightlifting = mWeightlifting;

    }

    /**
     * No float measures and no heart rate: sportStep through sportDuration stay 0f and avgBpm
     * stays 0, so new WorkoutsSER(name, start, end, 3, notes, sets) leaves avgBpm at 0.
     */
    public WorkoutsSER(String mSportName, String mStartTime, String mEndTime, int mSportType, String mNotes, List<WeightLift> mWeightlifting) {
        this.sportName = mSportName;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.type = mSportType;
        this.notes = mNotes;
        this.weightlifting = mWeightlifting;
    }

    // The average heart rate argument is stored in avgBpm
    public WorkoutsSER(String mSportName, String mStartTime, String mEndTime, int mSportType, int mAverageHeartRate, String mNotes) {

        // Only these six fields are set; weightlifting stays null and the float measures stay 0f.
        this.sportName = mSportName;
        this.startTime = mStartTime;
        this.endTime = mEndTime;
        this.type = mSportType;
        this.avgBpm = mAverageHeartRate;
        this.notes = mNotes;

    }


    public float sportStep;
    public float sportDistance;
    public float sportSpeed;
    public float sportPace;
    public float sportCalorie;
    public float sportDuration;
    public String sportName;
    public String startTime;
    public String endTime;
    /**
     * Receives the mSportType argument in every constructor; its values are not interpreted here.
     */
    public int type;
    /**
     * Zero when built by the constructor that takes a weightlifting list without a heart-rate
     * argument.
     */
    public int avgBpm;
    public String notes;

    /**
     * Only the second and third constructors assign this; otherwise it is null, so readers must
     * null-check before iterating.
     */
    public List<WeightLift> weightlifting;


    /**
     * Static nested set entry of a name, a float weight and an int reps count, each set once by
     * its constructor.
     */
    public static class WeightLift {

        public String name;
        public float weight;
        public int reps;

        public WeightLift(String mName, float mWeight, int mReps) {
            this.name = mName;
            this.weight = mWeight;
            this.reps = mReps;
        }
    }
}
