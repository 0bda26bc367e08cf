package zhx.application.activity;

/**
 * 我的评价
 */
public class MyEvalueteActivity extends PlainActivity {
}
