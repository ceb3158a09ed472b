package com.belvovo.fshplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.samsung.android.mateagent.interact.AgentService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Plays the engine for the tests: an Activity whose application binds the agent's stand-in, a
 * fresh FshManager singleton, and the messages that the engine's stand-in logged.
 */
abstract class EngineHarness {
    protected AgentService agent;
    protected Activity activity;

    @Before
    public void startEngine() {
        // Drops the singleton so getInstance builds a fresh one, without the cp ids or manager of
        // an earlier test.
        FshManager.mFshManagerSingleton = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent = new AgentService();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(AgentService.COMPONENT, agent);
    }

    @After
    public void stopEngine() {
        // Runs after every test, including those that never called start.
        FshManager.getInstance().closeFsMgr();
    }

    /** Registers the cp ids, creates the manager and waits for OnInit. */
    protected String start(String... cpServiceIds) {
        for (String cpServiceId : cpServiceIds) {
            FshManager.AddCpID(cpServiceId);
        }
        if (!FshManager.CreateInstance(activity, "Fsh", "OnInit", "OnError", "OnValid")) {
            throw new AssertionError("CreateInstance failed");
        }
        // OnInit is the first message the engine gets, so start answers the first one logged.
        return engine(1).get(0);
    }

    /** Idles the main looper, where the SDK's callbacks run, until there are count messages. */
    protected static List<String> engine(int count) {
        idleUntil(() -> messages().size() >= count);
        return messages();
    }

    private static List<String> messages() {
        List<String> messages = new ArrayList<>();
        // The log keeps every UnityPlayer message of the test, so counts and indexes are
        // cumulative.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void idleUntil(Callable<Boolean> done) {
        try {
            // Gives up after 500 rounds of about 10 ms without failing; the caller's assertions
            // then show what is missing.
            for (int i = 0; i < 500 && !done.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Wraps the condition's checked exceptions so tests need not declare them.
            throw new AssertionError(e);
        }
        // One more idle runs whatever was posted between the last check and here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
