/*
 * Runs the plug-in end to end under Robolectric and prints what it does. It registers an
 * AgentService object as the binder for AgentService.COMPONENT, seeds three accessories and
 * registers two cp ids. It then creates the FshManager, raises an attach and a detach event, and
 * runs extra, token and remaining-time requests on the manager's first accessory. Messages meant
 * for the engine are read back from Robolectric's log under the UnityPlayer tag. awaitEngine pumps
 * the main looper for them, so it has to follow every step that should produce a message. The
 * field seen carries the read position from one wait to the next.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvovo.fshplugin.FshManager;
import com.samsung.android.mateagent.interact.AgentService;
import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshResponse;
import com.samsung.android.sdk.friends.fsh.FshResponseExtra;
import com.samsung.android.sdk.friends.fsh.FshResponseRemainingTime;
import com.samsung.android.sdk.friends.fsh.FshResponseToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Plays the engine's part: it starts the plug-in in an Activity, bound to the agent's stand-in,
 * and prints each message that the plug-in sends to the engine and each result it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Number of UnityPlayer log entries already printed; it only grows, and it is the index where
     * the next new message starts.
     */
    private int seen;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgentService agent = new AgentService();
        agent.add("cp.puzzle", "acc-1", false);
        agent.add("cp.puzzle", "acc-2", true);
        agent.add("cp.racing", "acc-3", true);
        // Any bind to COMPONENT from this application now receives agent itself, so the plug-in's
        // calls reach this object in the same process.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(AgentService.COMPONENT, agent);

        // The cp ids must be registered before CreateInstance; FshManagerTest shows CreateInstance
        // returning false when none are registered.
        FshManager.AddCpID("cp.puzzle");
        FshManager.AddCpID("cp.racing");
        System.out.println("CreateInstance: "
                + FshManager.CreateInstance(activity, "FshObject", "OnInit", "OnError", "OnValid"));
        // The plug-in's callbacks land on the main looper, and Robolectric runs them only while it
        // is idled.
        awaitEngine();

        System.out.println("agent: attach acc-1");
        agent.attach("acc-1");
        awaitEngine();
        System.out.println("agent: detach acc-2");
        agent.detach("acc-2");
        awaitEngine();

        // get(0) throws if the list is empty; after these events acc-1 and acc-3 are the attached
        // accessories left in the agent.
        FshAccessory accessory = FshManager.getInstance().accessoryList.get(0);
        System.out.println("accessory: " + accessory.getAccessoryId());
        print("saveExtra(level, 7)", accessory.saveExtra("level", "7").execute());
        print("loadExtra(level)", accessory.loadExtra("level").execute());
        // The agent issues a token valid for one hour (3,600,000 ms); the expiration is an
        // absolute System.currentTimeMillis time.
        FshResponseToken token = accessory.getToken().execute();
        print("getToken", token);
        System.out.println("  token " + token.getToken() + ", expires at " + token.getExpirationTime());
        FshResponseRemainingTime remaining = accessory.getRemainingTime().execute();
        print("getRemainingTime", remaining);
        System.out.println("  remaining " + remaining.getRemainingTime() + " ms");

        FshManager.getInstance().closeFsMgr();
        System.out.println("closeFsMgr: enabled " + FshManager.getInstance().isFsMgrEnabled());
    }

    /** Idles the main looper, where the plug-in's callbacks run, until the engine gets a message. */
    private void awaitEngine() throws InterruptedException {
        // Gives up after 500 rounds of at least 10 ms each, roughly five seconds, and prints a
        // notice instead of failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnityPlayer");
            // Returns as soon as any new message appears, so messages that arrive later are
            // printed by the next call.
            if (messages.size() > seen) {
                for (; seen < messages.size(); seen++) {
                    System.out.println("engine <- " + messages.get(seen).msg);
                }
                return;
            }
            Thread.sleep(10);
        }
        System.out.println("engine got no message");
    }

    private static void print(String call, FshResponse response) {
        String line = call + ": code " + response.getResponseCode();
        // Only extra responses carry key and value lists; the caller prints token and
        // remaining-time details itself.
        if (response instanceof FshResponseExtra) {
            FshResponseExtra extra = (FshResponseExtra) response;
            line += ", keys " + extra.getKeyList() + ", values " + extra.getValueList();
        }
        System.out.println(line);
    }
}
