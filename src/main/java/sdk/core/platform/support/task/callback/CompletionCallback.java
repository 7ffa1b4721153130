package sdk.core.platform.support.task.callback;

/** Told when a page task completes (PageController.setCompletion); nothing in the app calls a member of it. */
public interface CompletionCallback {
}
