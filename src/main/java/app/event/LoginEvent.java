package app.event;

/**
 * EventBus: a login (password, SMS, WeChat, Alipay) succeeded.
 */
public class LoginEvent {
}
