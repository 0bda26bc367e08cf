package zhx.application.activity;

/**
 * 消息中心
 */
public class MessageCenter extends PlainActivity {
}
