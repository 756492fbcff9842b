/*
 * Builds the home screen: a toolbar with a collapsing header image and two fixed text blocks, a
 * navigation drawer that starts the other screens, a one-time dialog showing
 * PrivacyStatement.privacyContent, and the first data load. In onCreate the privacy check runs
 * first and does not wait for an answer. A non-cancelable progress dialog is then shown while a
 * worker thread calls DataUtil's three init methods in order. When they return, the thread posts
 * INIT_INFO_FLAG to handler, which dismisses the progress dialog on the main thread. Each drawer
 * item closes the drawer before it acts, and most items start an activity tagged with
 * Constant.INDEX_ACTIVITY_INTENT.
 */
package com.tordabex.keto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tordabex.keto.db.KaAppInfo;
import com.tordabex.keto.service.ActivityCollector;
import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.service.PrivacyStatement;
import com.tordabex.keto.util.DataUtil;
import com.tordabex.keto.util.LogUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import org.litepal.LitePal;

public class IndexActivity extends BaseActivity {

    private String TAG = "IndexActivity";

    /**
     * Message code shared by the worker thread and handler to signal that loading has finished.
     */
    public static final int INIT_INFO_FLAG = 1;

    private DrawerLayout mDrawerLayout;

    /**
     * Created in onCreate before the worker thread starts, so it already exists when handler
     * dismisses it.
     */
    ProgressDialog waitingDialog;

    /**
     * A Handler built without a Looper binds to the thread that creates it. This field initializer
     * runs on the main thread while the activity is constructed, so handleMessage can touch the
     * dialog safely from the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == INIT_INFO_FLAG) {
                waitingDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        Toolbar toolbar = findViewById(R.id.index_toolbar);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        ImageView indexImageView = findViewById(R.id.indexImageView);
        TextView indexContentText = findViewById(R.id.indexContentText);
        TextView ketoContentText = findViewById(R.id.ketoContentText);
        // The toolbar has to be set as the support action bar before getSupportActionBar can
        // return it below.
        setSupportActionBar(toolbar);

        mDrawerLayout = findViewById(R.id.index_drawer_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The home button shows a menu icon. Its taps arrive in onOptionsItemSelected as
            // android.R.id.home, which opens the drawer.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        collapsingToolbar.setTitle(getResources().getString(R.string.tips));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // Glide loads the header image off the main thread and sets it on the ImageView when it is
        // ready.
        Glide.with(this).load(R.drawable.index_bg).into(indexImageView);

        indexContentText.setText(generateIndexContent());

        ketoContentText.setText(generateKetoContent());

        NavigationView navView = findViewById(R.id.index_nav_view);
        // The recipe calculation item is marked as checked when the drawer first opens.
        navView.setCheckedItem(R.id.do_recipe);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.my_ingre:
                        mDrawerLayout.closeDrawers();
                        myIngre();
                        break;
                    case R.id.my_recipe:
                        mDrawerLayout.closeDrawers();
                        myRecipe();
                        break;
                    case R.id.do_recipe:
                        mDrawerLayout.closeDrawers();
                        doRecipe();
                        break;
                    case R.id.about_us:
                        mDrawerLayout.closeDrawers();
                        aboutKeto();
                        break;
                    case R.id.exit_keto:
                        mDrawerLayout.closeDrawers();
                        // Exit goes through ActivityCollector.finishAll instead of finishing only
                        // this activity.
                        ActivityCollector.finishAll();
                        break;
                    case R.id.privacy_state:
                        mDrawerLayout.closeDrawers();
                        privacyStatement();
                        break;
                    // Unknown ids fall through and do nothing. Returning true for every item tells
                    // NavigationView that the selection was handled.
                    default:
                }
                return true;
            }
        });

        // The privacy dialog only queues itself. Loading below starts at once, whether or not the
        // user has answered.
        showPrivacyStatement();

        waitingDialog = new ProgressDialog(IndexActivity.this);
        // The title and message are fixed strings. Indeterminate mode is used because no progress
        // count is reported. setCancelable(false) leaves the handler as the only way to close the
        // dialog.
        waitingDialog.setTitle("\u5e94\u7528\u521d\u59cb\u5316");
        waitingDialog.setMessage("\u521d\u59cb\u5316\u6570\u636e...");
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
        // Load app info, user info and ingredients in the background, then dismiss the waiting dialog
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three init calls run in this order on the worker thread. Each gets the
                // activity as context and an empty string as its second argument.
                DataUtil.initAppInfo(IndexActivity.this);
                DataUtil.initUserInfo(IndexActivity.this, "");
                LogUtil.i(TAG, "DataUtil.initIngredients(context)");
                DataUtil.initIngredients(IndexActivity.this, "");

                // The message is sent only after all three init calls have returned.
                Message message = new Message();
                message.what = INIT_INFO_FLAG;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void doRecipe() {
        // The "from" extra tells the started screen which caller opened it. The same tag is used
        // by every launch method below.
        Intent intent = new Intent(IndexActivity.this, CalculateRecipeActivity.class);
        intent.putExtra("from",Constant.INDEX_ACTIVITY_INTENT);
        startActivity(intent);
    }

    private void myRecipe() {
        Intent intent = new Intent(IndexActivity.this, MyRecipeActivity.class);
        intent.putExtra("from",Constant.INDEX_ACTIVITY_INTENT);
        startActivity(intent);
    }

    private void myIngre() {
        Intent intent = new Intent(IndexActivity.this, MyIngredientsActivity.class);
        intent.putExtra("from",Constant.INDEX_ACTIVITY_INTENT);
        startActivity(intent);
    }

    private void aboutKeto() {
        Intent intent = new Intent(IndexActivity.this, AboutKetoActivity.class);
        intent.putExtra("from",Constant.INDEX_ACTIVITY_INTENT);
        startActivity(intent);
    }

    private void exportData() {
        Toast.makeText(IndexActivity.this, "you click "+"exportData", Toast.LENGTH_SHORT).show();
    }

    private void importData() {
        Toast.makeText(IndexActivity.this, "you click "+"importData", Toast.LENGTH_SHORT).show();
    }

    private void privacyStatement() {
        Intent intent = new Intent(IndexActivity.this, PrivacyStatementActivity.class);
        intent.putExtra("from",Constant.INDEX_ACTIVITY_INTENT);
        startActivity(intent);
    }
    // Shows the privacy statement until the user has agreed once
    private void showPrivacyStatement() {
        // Reads the default shared preferences. A missing key reads as "1". The dialog is shown
        // whenever the stored value differs from Constant.INITED_PRIVACY_STATE_DATA.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(IndexActivity.this);
        String init_privacy_state_flag = pref.getString(Constant.INIT_PRIVACY_STATE_FLAG, "1");
        if (!Constant.INITED_PRIVACY_STATE_DATA.equals(init_privacy_state_flag)) {
            MaterialDialog md = new MaterialDialog(IndexActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
            md.title(null, "\u9690\u79c1\u58f0\u660e");
            md.message(null, PrivacyStatement.privacyContent, null);
            // Agreeing stores the constant so that later launches skip the dialog. apply() writes
            // to disk in the background.
            md.positiveButton(R.string.agree, null, (dialog) -> {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(Constant.INIT_PRIVACY_STATE_FLAG, Constant.INITED_PRIVACY_STATE_DATA);
                editor.apply();
                return null;
            });
            // Declining finishes only this activity, and the flag stays unset, so the dialog
            // appears again on the next launch.
            md.negativeButton(R.string.cancel, null, (dialog) -> {
                finish();
                return null;
            });

            // Touches outside the dialog do not close it, so the user has to press one of the two
            // buttons.
            md.cancelOnTouchOutside(false);
            md.show();
        }
    }
    // Forces or suggests an upgrade when app_info records a newer version
    private void validateInformation() {
        KaAppInfo kaAppInfo = LitePal.find(KaAppInfo.class, 1);
        if (kaAppInfo != null) {
            if ("1".equals(kaAppInfo.getMustflag())&&!TextUtils.isEmpty(kaAppInfo.getNewversion())) {
                MaterialDialog md = new MaterialDialog(IndexActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                md.message(null, "\u6709\u65b0\u7248\u672c\u53d1\u5e03\uff0c\u8bf7\u901a\u8fc7\u5fae\u4fe1\u516c\u4f17\u53f7 \u6216 \u5404\u5927\u5e94\u7528\u5546\u5e97\u4e0b\u8f7d\u5347\u7ea7\u3002", null);
                md.positiveButton(R.string.agree, null, (dialog) -> {
                    finish();
                    return null;
                });
                md.negativeButton(R.string.cancel, null, (dialog) -> {
                    finish();
                    return null;
                });
                md.cancelOnTouchOutside(false);
                md.show();
            } else if (!TextUtils.isEmpty(kaAppInfo.getNewversion())) {
                if (kaAppInfo.getNewversion().compareTo(kaAppInfo.getCurrentversion())>0) {
                    Toast.makeText(IndexActivity.this,
                            "\u6709\u65b0\u7248\u672c[" + kaAppInfo.getNewversion() + "]\u53d1\u5e03\uff0c\u8bf7\u901a\u8fc7\u5fae\u4fe1\u516c\u4f17\u53f7 \u6216 \u5404\u5927\u5e94\u7528\u5546\u5e97\u4e0b\u8f7d\u5347\u7ea7\u3002",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The drawer slides in from the start edge, which is left in left-to-right
                // layouts.
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.export_data:
                exportData();
                break;
            case R.id.import_data:
                importData();
                break;
            default:
        }
        return true;
    }

    /**
     * Both text helpers return fixed strings whose paragraphs start with four spaces as an indent.
     * This one separates its two paragraphs with a newline.
     */
    private String generateIndexContent() {
        String indexContent = "    "+"\u751f\u916e\u996e\u98df\u662f\u4e00\u79cd\u9ad8\u8102\u80aa\u3001\u4f4e\u78b3\u6c34\u5316\u5408\u7269\u3001\u4f4e\u86cb\u767d\u8d28\u548c\u5176\u4ed6\u8425\u517b\u7d20\u9002\u91cf\u7684\u996e\u98df\u65b9\u5f0f\uff0c\u8fd1\u5e74\u6765\u53d7\u5230\u5168\u7403\u5f88\u591a\u540d\u4eba\u3001\u533b\u751f\u548c\u8425\u517b\u5e08\u7684\u652f\u6301\u548c\u63a8\u8350\u3002\n"
                            +"    "+"\u5b83\u901a\u8fc7\u8102\u80aa\u4ee3\u8c22\u4ea7\u751f\u7684\u916e\u4f53\u4f7f\u4eba\u4f53\u5904\u4e8e\u916e\u75c7\u72b6\u6001\uff0c\u9664\u4e86\u51cf\u80a5\uff0c\u751f\u916e\u996e\u98df\u8fd8\u53ef\u4ee5\u51cf\u5c11\u80f0\u5c9b\u7d20\u62b5\u6297\u3001\u964d\u4f4e\u8840\u7cd6\u3001\u6cbb\u7597\u513f\u7ae5\u96be\u6cbb\u6027\u766b\u75eb\u3001\u5e76\u80fd\u591f\u4e00\u5b9a\u7a0b\u5ea6\u4e0a\u589e\u5f3a\u5fc3\u8111\u8840\u7ba1\u7684\u5065\u5eb7\u3002";
        return indexContent;
    }
    private String generateKetoContent() {
        String ketoContent = "    "+"\u751f\u916e\u996e\u98df\u597d\u5904\u5f88\u591a\uff0c\u4f46\u662f\u914d\u9910\u6210\u5206\u8ba1\u7b97\u6bd4\u8f83\u7e41\u7410\uff0c\u5728\u4e00\u5b9a\u7a0b\u5ea6\u4e0a\u96be\u5012\u4e86\u4e0d\u5c11\u916e\u5b66\u3002"
                          +"\u76ee\u524d\u5e02\u9762\u4e0a\u7f3a\u5c11\u4e00\u6b3e\u7eaf\u51c0\u7684\u914d\u9910\u8f6f\u4ef6\u3002\u52a9\u624b\u7684\u51fa\u73b0\u586b\u8865\u4e86\u8fd9\u4e00\u7a7a\u767d\u3002";
        return ketoContent;
    }
}
