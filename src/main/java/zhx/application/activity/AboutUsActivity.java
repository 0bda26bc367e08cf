package zhx.application.activity;

/**
 * 关于我们
 */
public class AboutUsActivity extends PlainActivity {
}
