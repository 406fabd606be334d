package cn.selnorex.server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.selnorex.server.mode.Leard.FollowFriend;
import cn.selnorex.server.mode.Leard.GetDDID;
import cn.selnorex.server.mode.Leard.GetLeardToday;
import cn.selnorex.server.mode.Leard.GetLeardTodayNet;
import cn.selnorex.server.mode.Leard.HandleFriend;
import cn.selnorex.server.mode.Leard.QueryJoin;
import cn.selnorex.server.mode.Leard.QueryJoinNet;
import cn.selnorex.server.mode.account.AccountEdit;
import cn.selnorex.server.mode.account.AccountQuery;
import cn.selnorex.server.mode.account.Login;
import cn.selnorex.server.mode.account.LoginNet;
import cn.selnorex.server.mode.account.Register;
import cn.selnorex.server.mode.account.RegisterNet;
import cn.selnorex.server.mode.account.UserInfoNet;
import cn.selnorex.server.mode.base.BaseResponse;
import cn.selnorex.server.mode.sos.AddEmergencyContactRequest;
import cn.selnorex.server.mode.sos.DeleteEmergencyContactRequest;
import cn.selnorex.server.mode.sos.EmergencyContact;
import cn.selnorex.server.mode.sos.QueryEmergencyContactRequest;
import cn.selnorex.server.mode.sos.QueryEmergencyContactResponse;
import cn.selnorex.server.mode.sos.UpdateEmergencyContactRequest;
import cn.selnorex.server.mode.sport.GetSportData;
import cn.selnorex.server.mode.sport.GetSportDataNet;
import cn.selnorex.server.mode.sport.SportSER;
import cn.selnorex.server.mode.sport.UploadSportData;
import cn.selnorex.server.util.ServerAppContext;
import cn.selnorex.stub.backend.BackendServer;
import retrofit2.Call;

/**
 * The server package's client against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private BackendServer backend;
    private UrlService service;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        ServerAppContext.INSTANCE.init(RuntimeEnvironment.getApplication(), false);
        ServerVal.host = backend.host();
        ServerVal.accessToken = "";
        service = ServerManager.getService();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T extends BaseResponse> T call(Call<T> call) throws Exception {
        return call.execute().body();
    }

    /** Registers an account and signs in with its token. */
    private RegisterNet signUp(String email) throws Exception {
        RegisterNet registered = call(service.register(new Register(email, "secret1", 111)));
        assertEquals(0, registered.code);
        ServerVal.accessToken = registered.accessToken;
        return registered;
    }

    @Test
    public void registerThenLoginAndAWrongPasswordRefused() throws Exception {
        RegisterNet registered = signUp("ann@example.org");
        assertEquals(8002, call(service.register(new Register("ann@example.org", "other", 111))).code);
        assertEquals(8032, call(service.register(new Register("not-an-email", "secret1", 111))).code);

        assertEquals(2018, call(service.login(new Login("ann@example.org", "wrong", 111))).code);
        assertEquals(8003, call(service.login(new Login("bob@example.org", "secret1", 111))).code);
        LoginNet login = call(service.login(new Login("ann@example.org", "secret1", 111)));
        assertEquals(0, login.code);
        assertEquals("ann@example.org", login.resMap.accountId);

        // the new login expires the token that registration gave
        AccountQuery query = new AccountQuery(login.resMap.userInfo.refUserId, login.resMap.userInfo.userInfoId);
        assertEquals(-9525, call(service.accountQuery(query)).code);
        ServerVal.accessToken = "";
        assertEquals(-9527, call(service.accountQuery(query)).code);
        ServerVal.accessToken = login.accessToken;
        assertEquals(registered.resMap.userInfo.userInfoId, call(service.accountQuery(query)).resMap.userInfo.userInfoId);
    }

    @Test
    public void aProfileEditIsReadBack() throws Exception {
        UserInfoNet userInfo = signUp("ann@example.org").resMap.userInfo;
        assertEquals(0, call(service.accountEdit(new AccountEdit(userInfo.userInfoId, "Ann Lee", "", "Ann", "Lee", 1,
                "1990-04-02", 168f, 55.5f, 0, "CN", "", "", "zh_CN", 0))).code);

        UserInfoNet read = call(service.accountQuery(new AccountQuery(userInfo.refUserId, userInfo.userInfoId))).resMap.userInfo;
        assertEquals("Ann", read.firstName);
        assertEquals("Lee", read.lastName);
        assertEquals(1, read.sex);
        assertEquals("1990-04-02", read.birthday);
        assertEquals(55.5f, read.weight, 0f);
        assertEquals("CN", read.country);
    }

    @Test
    public void anUploadComesBackFromTheMonthQuery() throws Exception {
        signUp("ann@example.org");
        UploadSportData upload = new UploadSportData("3,4,", "ann@example.org", "W1", "L38I", 8, Arrays.asList(
                new SportSER(1200, 40, 900, 15, "2024-05-31 23:30:00", "2024-05-31 23:45:00"),
                new SportSER(3000, 95, 2100, 30, "2024-06-10 08:00:00", "2024-06-10 08:30:00")));
        BaseResponse uploaded = call(service.uploadSportData(upload));
        assertEquals(0, uploaded.code);
        assertEquals("3,4,", uploaded.seq);

        GetSportDataNet june = call(service.getSportData(new GetSportData("ann@example.org", "W1", 8,
                "2024-06-01 00:00:00", "2024-06-30 23:59:59")));
        assertEquals(1, june.details.size());
        assertEquals(3000, june.details.get(0).sportStep);
        assertEquals("2024-06-10 08:00:00", june.details.get(0).startTime);
    }

    @Test
    public void aFollowedFriendIsOnTheLeaderboard() throws Exception {
        signUp("bob@example.org");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
        call(service.uploadSportData(new UploadSportData("1,", "bob@example.org", "W2", "L38I", 8,
                Arrays.asList(new SportSER(9000, 300, 6000, 80, today + " 09:00:00", today + " 10:00:00")))));
        signUp("ann@example.org");
        int myDdId = call(service.queryDDID(new GetDDID("ann@example.org"))).ddId;

        QueryJoinNet found = call(service.queryJoin(new QueryJoin("ann@example.org", "bob", myDdId)));
        assertEquals(1, found.accounts.size());
        assertEquals(-1, found.accounts.get(0).isFriend);
        int memberId = call(service.followFriend(new FollowFriend(myDdId, found.accounts.get(0).ddId))).memberId;

        GetLeardTodayNet board = call(service.queryLeardToday(new GetLeardToday(myDdId, today, today, 1, 20, "W1")));
        assertEquals(2, board.details.size());
        assertEquals(memberId, board.details.get(0).memberId);
        assertEquals(9000, board.details.get(0).sportsStep);

        // status 3 unfollows
        assertEquals(0, call(service.handleFriend(new HandleFriend(memberId, 3))).code);
        assertEquals(1, call(service.queryLeardToday(new GetLeardToday(myDdId, today, today, 1, 20, "W1"))).details.size());
    }

    @Test
    public void anEmergencyContactIsAddedUpdatedAndDeleted() throws Exception {
        int userInfoId = signUp("ann@example.org").resMap.userInfo.userInfoId;
        assertEquals(0, call(service.addEmergencyContact(new AddEmergencyContactRequest(userInfoId, "Mum", "555-0100"))).code);
        EmergencyContact added = call(service.queryEmergencyContact(new QueryEmergencyContactRequest(userInfoId))).sosUserEmergencyContactVos.get(0);
        assertEquals("Mum", added.emergencyContactName);

        assertEquals(0, call(service.updateEmergencyContact(new UpdateEmergencyContactRequest(userInfoId, added.sosId, "Mum", "555-0199"))).code);
        QueryEmergencyContactResponse updated = call(service.queryEmergencyContact(new QueryEmergencyContactRequest(userInfoId)));
        assertEquals(1, updated.sosUserEmergencyContactVos.size());
        assertEquals("555-0199", updated.sosUserEmergencyContactVos.get(0).emergencyContactPhone);
        // another account's profile is refused
        assertEquals(8003, call(service.queryEmergencyContact(new QueryEmergencyContactRequest(userInfoId + 100))).code);

        assertEquals(0, call(service.deleteEmergencyContact(new DeleteEmergencyContactRequest(userInfoId, added.sosId))).code);
        assertEquals(0, call(service.queryEmergencyContact(new QueryEmergencyContactRequest(userInfoId))).sosUserEmergencyContactVos.size());
    }
}
