package zhx.application.activity;

/**
 * 编辑常旅客卡：显示传入的travelerFfp，确认后以结果码2返回修改后的travelerFfp
 */
public class EditTravelerFfpsActivity extends AddTravelerFfpsActivity {
}
