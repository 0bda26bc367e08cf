package zhx.application.activity;

/**
 * 供应商
 */
public class SupplierActivity extends PlainActivity {
}
