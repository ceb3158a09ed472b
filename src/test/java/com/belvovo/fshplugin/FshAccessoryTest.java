/*
 * Exercises one FshAccessory against AgentService, which holds a single attached accessory "one"
 * on cp.a. Each test gets a fresh agent, because JUnit runs EngineHarness's @Before before this
 * class's. The extras sequence runs once through execute() and once through enqueue(). Tokens and
 * remaining time from both paths are compared with each other. Malformed parameters must answer
 * code 5, and a second request while one is pending must answer 4. enqueue results arrive as
 * callbacks on the main looper, so enqueued() idles it until one arrives.
 */
package com.belvovo.fshplugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshRequest;
import com.samsung.android.sdk.friends.fsh.FshResponseExtra;
import com.samsung.android.sdk.friends.fsh.FshResponseRemainingTime;
import com.samsung.android.sdk.friends.fsh.FshResponseToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class FshAccessoryTest extends EngineHarness {
    /**
     * This is the first entry of the manager's accessoryList; with only "one" registered it is
     * that accessory.
     */
    private FshAccessory accessory;

    @Before
    public void startWithOneAccessory() {
        agent.add("cp.a", "one", true);
        // start returns only after the OnInit message has been logged.
        start("cp.a");
        accessory = FshManager.getInstance().accessoryList.get(0);
    }

    @Test
    public void extrasThroughExecute() {
        // execute() blocks the test thread until the answer is back.
        extras(FshRequest::execute);
    }

    @Test
    public void extrasThroughEnqueue() {
        extras(FshAccessoryTest::enqueued);
    }

    /**
     * The steps share the agent's stored extras, so each one depends on the ones before it and
     * they cannot be reordered.
     */
    private void extras(Function<FshRequest<FshResponseExtra>, FshResponseExtra> run) {
        assertExtra(run.apply(accessory.saveExtra("level", "7")), "level", "7");
        assertExtra(run.apply(accessory.saveExtra(asList("coins", "gems"), asList("50", "3"))),
                "coins", "gems", "50", "3");
        assertExtra(run.apply(accessory.loadExtra("level")), "level", "7");
        // Loaded pairs follow the order of the requested keys (gems, coins), not the order in
        // which they were saved.
        assertExtra(run.apply(accessory.loadExtra(asList("gems", "coins"))), "gems", "coins", "3", "50");
        // A full load lists keys in insertion order: level, coins, gems with 7, 50, 3.
        assertExtra(run.apply(accessory.loadAllExtra()), "level", "coins", "gems", "7", "50", "3");
        // Removal answers the pairs it removed.
        assertExtra(run.apply(accessory.removeExtra("level")), "level", "7");
        assertExtra(run.apply(accessory.removeExtra(asList("coins"))), "coins", "50");
        assertExtra(run.apply(accessory.loadAllExtra()), "gems", "3");
        // Clearing answers what was there (gems=3), and the next full load is empty.
        assertExtra(run.apply(accessory.clearExtra()), "gems", "3");
        // With no arguments half is 0, so both lists are expected to be empty.
        assertExtra(run.apply(accessory.loadAllExtra()));
    }

    @Test
    public void tokenAndRemainingTimeThroughExecuteAndEnqueue() {
        // This is taken before the first request, so an expiry of issue time plus one hour is
        // strictly later than it.
        long before = System.currentTimeMillis();
        FshResponseToken token = accessory.getToken().execute();
        assertEquals(1, token.getResponseCode());
        assertEquals("one", token.getAccessoryId());
        assertNotNull(token.getToken());
        assertTrue(token.getExpirationTime() > before);

        FshResponseToken queued = enqueued(accessory.getToken());
        assertEquals(1, queued.getResponseCode());
        // The second request falls within the token's lifetime, so it must get the same token and
        // expiry back.
        assertEquals(token.getToken(), queued.getToken());
        assertEquals(token.getExpirationTime(), queued.getExpirationTime());

        FshResponseRemainingTime remaining = accessory.getRemainingTime().execute();
        assertEquals(1, remaining.getResponseCode());
        assertTrue(remaining.getRemainingTime() > 0);
        // Time passes after before, so remaining can be at most expiry minus before.
        assertTrue(remaining.getRemainingTime() <= token.getExpirationTime() - before);

        FshResponseRemainingTime queuedRemaining = enqueued(accessory.getRemainingTime());
        assertEquals(1, queuedRemaining.getResponseCode());
        assertTrue(queuedRemaining.getRemainingTime() > 0);
        // A later query cannot report more time than an earlier one.
        assertTrue(queuedRemaining.getRemainingTime() <= remaining.getRemainingTime());
    }

    @Test
    public void extraWithSeparatorOrWithoutKeyAnswers5() {
        // A key or value containing ':' or '|', a null key or value, and an empty key list are
        // each expected to answer 5.
        assertEquals(5, accessory.saveExtra("a:b", "1").execute().getResponseCode());
        assertEquals(5, accessory.saveExtra("key", "1|2").execute().getResponseCode());
        assertEquals(5, accessory.loadExtra(asList("ok", "a|b")).execute().getResponseCode());
        assertEquals(5, accessory.loadExtra((String) null).execute().getResponseCode());
        assertEquals(5, accessory.saveExtra("key", null).execute().getResponseCode());
        assertEquals(5, accessory.removeExtra(new ArrayList<>()).execute().getResponseCode());
        assertEquals(5, enqueued(accessory.saveExtra("a:b", "1")).getResponseCode());
    }

    @Test
    public void secondEnqueueWhileOneIsPendingAnswers4() {
        List<FshResponseExtra> first = new ArrayList<>();
        List<FshResponseExtra> second = new ArrayList<>();
        List<FshResponseToken> token = new ArrayList<>();
        // The agent answers nothing while the test holds its lock, so the first stays pending.
        synchronized (agent) {
            // enqueue returns true when it accepts the request; this one stays pending because the
            // agent's synchronized methods wait on the held lock.
            assertTrue(accessory.loadAllExtra().enqueue(first::add));
            // A second extras request is refused with false, yet its callback still fires,
            // carrying code 4.
            assertFalse(accessory.loadExtra("key").enqueue(second::add));
            assertEquals(4, accessory.clearExtra().execute().getResponseCode());
            // A token request is expected to be accepted even while the extras request is pending.
            assertTrue(accessory.getToken().enqueue(token::add));
        }
        // This waits for all three callbacks after the lock is released and the agent can answer.
        idleUntil(() -> !first.isEmpty() && !second.isEmpty() && !token.isEmpty());
        assertEquals(4, second.get(0).getResponseCode());
        assertEquals(1, first.get(0).getResponseCode());
        assertEquals(1, token.get(0).getResponseCode());
    }

    /** Runs a request through enqueue() and waits on the main looper for its response. */
    private static <T> T enqueued(FshRequest<T> request) {
        List<T> responses = new ArrayList<>();
        request.enqueue(responses::add);
        idleUntil(() -> !responses.isEmpty());
        // idleUntil does not fail when time runs out, so a missing response shows up here as
        // IndexOutOfBoundsException.
        return responses.get(0);
    }

    /** Asserts success and the keys, then the values, that the response carries. */
    private static void assertExtra(FshResponseExtra response, String... keysThenValues) {
        // The first half is keys and the second half values; with six arguments half is 3.
        int half = keysThenValues.length / 2;
        assertEquals(1, response.getResponseCode());
        assertEquals(asList(keysThenValues).subList(0, half), response.getKeyList());
        assertEquals(asList(keysThenValues).subList(half, keysThenValues.length), response.getValueList());
    }
}
