package cn.selnorex.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.selnorex.messagepush.util.SPUtil;
import cn.selnorex.sp.implement.MSP;

@RunWith(RobolectricTestRunner.class)
public class MSPTest {

    @Test
    public void settingWrittenAndReadBackPerAccount() {
        SpAppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        MSP msp = MSP.INSTANCE;
        msp.setIsSupportManyAccount(true);
        msp.setUserId(1);
        msp.setStepGoal(9000);
        msp.setWatchID("W1");
        msp.setDeviceType("L38I");
        msp.setBatteryPower(80);
        assertEquals(9000, msp.getStepGoal());

        // another user has the defaults, not the first user's values
        msp.setUserId(2);
        assertEquals(SPDefaultPrivateValue.DEFAULT_GOAL_STEP, msp.getStepGoal());
        assertTrue(msp.getCallSwitch());
        assertEquals("W1", msp.getWatchID());
        assertEquals(0, msp.getBatteryPower());
        // an app's notifications are on until switched off
        assertEquals(2, SPUtil.INSTANCE.getAppShockRingType("com.whatsapp"));

        msp.setUserId(1);
        assertEquals(9000, msp.getStepGoal());
        assertEquals(80, msp.getBatteryPower());
    }
}
