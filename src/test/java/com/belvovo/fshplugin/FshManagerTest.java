/*
 * Drives FshManager and the SDK's client classes through EngineHarness. It covers cp id
 * registration, the first OnInit, OnValid after each state event, agent errors, service removal,
 * disconnect timeout and reconnection, scheduler delays, rebinding and a closed manager. Events
 * are raised by calling AgentService methods on the test thread and reach the manager through the
 * callback it registered. Their effects land on the main looper, so engine(n) idles until the nth
 * message exists. Messages read as "Fsh.Method(arg)", with an empty argument when no accessory
 * applies.
 */
package com.belvovo.fshplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Looper;

import com.samsung.android.mateagent.interact.AgentService;
import com.samsung.android.sdk.friends.d.MainHandler;
import com.samsung.android.sdk.friends.d.TaskScheduler;
import com.samsung.android.sdk.friends.d.WorkerHandler;
import com.samsung.android.sdk.friends.e.ConnectionListener;
import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.svc.SvcFshClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FshManagerTest extends EngineHarness {

    @Test
    public void cpIdsStayUniqueAndNoneMakesNoManager() {
        // With no cp id registered, CreateInstance returns false, no FsManager is made and nothing
        // is bound.
        assertFalse(FshManager.CreateInstance(activity, "Fsh", "OnInit", "OnError", "OnValid"));
        assertNull(FshManager.getInstance().fsManager);
        assertTrue(shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty());

        FshManager.AddCpID("cp.a");
        FshManager.AddCpID("cp.b");
        FshManager.AddCpID("cp.a");
        // A duplicate is ignored and the first-added order is kept.
        assertEquals(Arrays.asList("cp.a", "cp.b"), FshManager.getInstance().listCpServiceId);
    }

    @Test
    public void startBindsTheAgentAndSendsTheFirstValidAccessory() {
        agent.add("cp.a", "detached", false);
        agent.add("cp.other", "unregistered", true);
        agent.add("cp.b", "valid", true);
        agent.add("cp.a", "second", true);

        // "detached" is skipped because it is not attached and "unregistered" because cp.other is
        // not registered, so OnInit names valid; the list then holds valid and second.
        assertEquals("Fsh.OnInit(valid)", start("cp.a", "cp.b"));
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
        assertTrue(FshManager.getInstance().isFsMgrEnabled());
        assertEquals(2, FshManager.getInstance().accessoryList.size());
    }

    @Test
    public void startWithNoValidAccessorySendsEmptyId() {
        agent.add("cp.a", "detached", false);

        // No attached accessory gives OnInit with an empty argument.
        assertEquals("Fsh.OnInit()", start("cp.a"));
    }

    @Test
    public void stateChangesAddAndDropValidAccessories() throws Exception {
        agent.add("cp.a", "one", false);
        agent.add("cp.a", "two", false);
        agent.add("cp.a", "three", true);
        assertEquals("Fsh.OnInit(three)", start("cp.a"));

        // Each event brings one OnValid naming the accessory now reported: three stays through
        // attach(one) and completeSetup(two).
        agent.attach("one");
        assertEquals("Fsh.OnValid(three)", engine(2).get(1));
        agent.completeSetup("two");
        assertEquals("Fsh.OnValid(three)", engine(3).get(2));
        agent.detach("three");
        // Detaching three moves the report to one, and expiring one moves it to two and leaves a
        // single entry in the list.
        assertEquals("Fsh.OnValid(one)", engine(4).get(3));
        agent.expire("one");
        assertEquals("Fsh.OnValid(two)", engine(5).get(4));
        assertEquals(1, FshManager.getInstance().accessoryList.size());
        agent.detach("two");
        assertEquals("Fsh.OnValid()", engine(6).get(5));
        assertTrue(FshManager.getInstance().accessoryList.isEmpty());
    }

    @Test
    public void agentErrorReachesTheEngineAndClosesTheManager() throws Exception {
        agent.add("cp.a", "one", true);
        start("cp.a");

        // The error code travels in paramInt0 and must reach the engine unchanged, after which the
        // manager is disabled and emptied.
        agent.reportError(7);
        assertEquals("Fsh.OnError(7)", engine(2).get(1));
        assertFalse(FshManager.getInstance().isFsMgrEnabled());
        assertTrue(FshManager.getInstance().accessoryList.isEmpty());
    }

    @Test
    public void serviceRemovedDropsEachAccessoryThenSendsError5() throws Exception {
        agent.add("cp.a", "one", true);
        agent.add("cp.a", "two", true);
        start("cp.a");

        agent.removeService();
        // engine(4) returns every message so far; one OnValid per dropped accessory (two, then
        // empty) comes before OnError(5).
        assertEquals(Arrays.asList("Fsh.OnInit(one)", "Fsh.OnValid(two)", "Fsh.OnValid()", "Fsh.OnError(5)"),
                engine(4));
        assertFalse(FshManager.getInstance().isFsMgrEnabled());
    }

    @Test
    public void disconnectWithoutReconnectTimesOutWithError4() {
        agent.add("cp.a", "one", true);
        start("cp.a");

        // Calling the recorded connection directly simulates losing the agent without a real
        // unbind.
        connection().onServiceDisconnected(AgentService.COMPONENT);
        // Advancing the paused main-looper clock by three seconds must be enough for the reconnect
        // wait to end in OnError(4).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Fsh.OnError(4)", engine(2).get(1));
        assertFalse(FshManager.getInstance().isFsMgrEnabled());
    }

    @Test
    public void reconnectInTimeRegistersAgain() throws Exception {
        agent.add("cp.a", "one", true);
        start("cp.a");
        AgentService restarted = new AgentService();
        restarted.add("cp.a", "one", true);

        connection().onServiceDisconnected(AgentService.COMPONENT);
        connection().onServiceConnected(AgentService.COMPONENT, restarted);
        // An event reaches the SDK only once it has registered its callback with the new agent.
        idleUntil(() -> restarted.attach("one"));
        // Four more seconds pass any timeout, and the two-message list proves no OnError arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Arrays.asList("Fsh.OnInit(one)", "Fsh.OnValid(one)"), engine(2));
        assertTrue(FshManager.getInstance().isFsMgrEnabled());
    }

    @Test
    public void schedulersWaitTheDelayTheyAreGiven() {
        AtomicInteger ran = new AtomicInteger();
        TaskScheduler worker = WorkerHandler.create();
        // The main-looper task fires only after idleFor moves that clock one second; idleUntil
        // then waits for both counts.
        MainHandler.create().scheduleDelayed(ran::incrementAndGet, 1000L);
        worker.scheduleDelayed(ran::incrementAndGet, 1000L);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> ran.get() == 2);
        worker.shutdown();
        assertEquals(2, ran.get());
    }

    @Test
    public void clientBindsAgainAfterItDisconnected() throws Exception {
        SvcFshClient client = new SvcFshClient(activity, new ConnectionListener() {
            @Override
            public void onConnected(boolean reconnection) {
            }

            @Override
            public void onDisconnected() {
            }
        }, new Binder());

        // connect runs on its own thread while the test thread idles the main looper, so anything
        // connect needs from that looper still gets run.
        assertTrue(connectOffTheMainThread(client));
        client.unregisterCallback();
        // A second connect after unregisterCallback must succeed, which requires binding again.
        assertTrue(connectOffTheMainThread(client));
    }

    @Test
    public void closedManagerLeavesKeptAccessoriesUnavailable() {
        agent.add("cp.a", "one", true);
        start("cp.a");
        FshAccessory kept = FshManager.getInstance().accessoryList.get(0);

        FshManager.getInstance().closeFsMgr();
        assertFalse(FshManager.getInstance().isFsMgrEnabled());
        // An accessory kept past closeFsMgr is expected to answer 6 instead of reaching the agent.
        assertEquals(6, kept.loadAllExtra().execute().getResponseCode());
        assertEquals(6, kept.getToken().execute().getResponseCode());
    }

    private static boolean connectOffTheMainThread(SvcFshClient client) throws Exception {
        FutureTask<Boolean> connect = new FutureTask<>(client::connect);
        new Thread(connect).start();
        idleUntil(connect::isDone);
        // get rethrows a failure inside connect wrapped in ExecutionException.
        return connect.get();
    }

    private ServiceConnection connection() {
        // The first recorded binding, the one start made through FshManager.
        return shadowOf(activity.getApplication()).getBoundServiceConnections().get(0);
    }
}
