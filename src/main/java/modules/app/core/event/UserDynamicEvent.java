package modules.app.core.event;

/**
 * EventBus: the user published; MainActivity checks the publish task reward.
 */
public class UserDynamicEvent {
}
