/*
 * Declares the action ids that a remote service callback can carry and the two handler shapes that
 * ActionDispatcher routes them to: ResourceAction for resource work and ExtendedAction for start
 * and stop.
 */
package com.samsung.android.sdk.friends.action;

public interface Action {

    /* Action.ResourceActionType */
    public static final int ACTION_REQUEST_RESOURCE  = 8519937;
    /**
     * The five resource ids are consecutive from the base, so ACTION_CHECK_RESOURCE is the base
     * plus 4.
     */
    public static final int ACTION_COMPLETE_RESOURCE = ACTION_REQUEST_RESOURCE + 1;
    public static final int ACTION_EXTEND_TIME       = ACTION_REQUEST_RESOURCE + 2;
    public static final int ACTION_UPDATE_RESOURCE   = ACTION_REQUEST_RESOURCE + 3;
    public static final int ACTION_CHECK_RESOURCE    = ACTION_REQUEST_RESOURCE + 4;

    /* Action.ServiceActionType */
    public static final int ACTION_START_SERVICE = 8520193;
    /**
     * Stop is start plus 2; no id is declared for start plus 1.
     */
    public static final int ACTION_STOP_SERVICE  = ACTION_START_SERVICE + 2;

    public static interface ResourceAction extends Action {

        public boolean checkResource(int errorCode);

        public boolean updateResource(int subAction, String resourceId, String[] keys, String[] values, int responseCode);

        public boolean extendTime(String resourceId, long timeMilliSec, int responseCode);

        public boolean requestResource(String cpSvcId, String resourceId, int state);

        public boolean completeResource(String resourceId, String resourceToken, long timeMilliSec, int responseCode);

        /**
         * Batch form of requestResource with parallel arrays; the dispatcher picks it when the
         * request state is FsState.SERVICE_REMOVED.
         */
        public boolean requestResources(String[] cpSvcIds, String[] resourceIds);
    }

    public static interface ExtendedAction extends Action {

        public boolean start();

        public boolean stop();
    }
}
