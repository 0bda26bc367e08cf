package zhx.application.activity;

/**
 * 升舱
 */
public class UpgradesActivity extends PlainActivity {
}
