/*
 * Shows a fixed about screen. onCreate inflates the layout, installs the toolbar as the action bar
 * with an up arrow, and fills the content text view with the text returned by
 * generateAboutContent. Pressing the up arrow finishes the activity and returns to the screen that
 * launched it.
 */
package com.tordabex.keto;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutKetoActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_keto);
        Toolbar toolbar = findViewById(R.id.about_keto_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView aboutKetoContentText = findViewById(R.id.aboutKetoContentText);
        aboutKetoContentText.setText(generateAboutContent());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            // The home id is what the action bar's up arrow reports once setDisplayHomeAsUpEnabled
            // is on. Returning true marks the event as handled, so the superclass does not process
            // it as well.
            case android.R.id.home:
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    private String generateAboutContent(){
        // 内容文字
        String content = "" +
                "1、简单易用\n" +
                "    助手仅提供与配餐相关的功能，并内置常见食材（营养成分引用自《中国食物成分表》），方便使用。" +
                "对于内置食材之外的食材，可以通过“我的食材”进行自定义添加。\n" +
                "2、数据安全\n" +
                "    数据本地存储，无需担心数据丢失。助手安装成功后，随时随地都可以使用，不受第三方的影响。\n" +
                "3、完全免费\n" +
                "    助手的下载和使用不收取任何费用，完全免费。";
        return content;
    }
}
