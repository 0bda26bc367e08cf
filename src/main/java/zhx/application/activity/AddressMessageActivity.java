package zhx.application.activity;

/**
 * 常用地址
 */
public class AddressMessageActivity extends PlainActivity {
}
