package zhx.application.activity;

/**
 * 常用联系人
 */
public class ContactMessageActivity extends PlainActivity {
}
