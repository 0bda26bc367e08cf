package zhx.application.activity;

/**
 * 订单查询
 */
public class OrderQueryActivity extends PlainActivity {
}
