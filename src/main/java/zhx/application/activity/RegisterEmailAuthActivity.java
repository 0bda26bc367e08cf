package zhx.application.activity;

/**
 * 注册-邮箱验证
 */
public class RegisterEmailAuthActivity extends PlainActivity {
}
