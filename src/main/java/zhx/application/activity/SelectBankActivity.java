/*
 * Lets the user pick a card-issuing bank from the "bank" JSON cached in shared preferences, read
 * as a map of Bank objects. The map's values are copied into a list, and the names shown come from
 * that list in the same order. Tapping a row returns that bank's name as "bankName" and its code
 * as "cardbin", with result code 100.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import zhx.application.R;
import zhx.application.bean.Bank;
import zhx.application.util.SharedPrefUtils;

/**
 * 选择发卡行：缓存中的发卡行列表；以结果码100返回bankName和cardbin（发卡行代码）
 */
public class SelectBankActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBody(R.layout.activity_select_bank);
        Map<String, Bank> bankMap = new Gson().fromJson(SharedPrefUtils.getString(this, "bank", null),
                new TypeToken<Map<String, Bank>>() {}.getType());
        // A fixed list is needed because the click handler looks banks up by position and map
        // values cannot be indexed.
        final ArrayList<Bank> banks = new ArrayList<>(bankMap.values());
        ArrayList<String> bankNames = new ArrayList<>();
        for (Bank bank : banks) {
            bankNames.add(bank.getBankName());
        }
        ListView lvBank = (ListView) findViewById(R.id.lv_bank);
        lvBank.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, bankNames));
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("bankName", banks.get(position).getBankName());
                // The extra key is "cardbin" but the value is the bank code.
                intent.putExtra("cardbin", banks.get(position).getBankCode());
                setResult(100, intent);
                finish();
            }
        });
    }
}
