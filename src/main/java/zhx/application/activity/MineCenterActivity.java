package zhx.application.activity;

/**
 * 个人信息
 */
public class MineCenterActivity extends PlainActivity {
}
