package app.event;

/**
 * EventBus: an article or video was published.
 */
public class PublishSuccessEvent {
}
