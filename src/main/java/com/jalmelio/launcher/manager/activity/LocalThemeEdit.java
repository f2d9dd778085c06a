/*
 * Lets the user pick local themes in a three-column grid and delete them, or delete every listed
 * theme at once. The list comes from Local.getCanEditTheme. Taps toggle selection inside
 * T_LocalGridViewAdapter, whose selection array is read when Delete is pressed. Both actions ask
 * for confirmation first. Each then calls deleteTheme per item, which removes the item from
 * ForeignMainActivity.mainlocalthemeitemList and deletes its file, before calling
 * Local.refreshAdapter and finish.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalmelio.home.R;
import com.jalmelio.launcher.manager.adapter.T_LocalGridViewAdapter;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.T_ActivityTaskManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalThemeEdit extends Activity {
    private Button BtnBack, deleteBtn, clearBtn;
    private LinearLayout deleteBtnL, clearBtnL;
    private GridView LocalThemeGridView = null;
    private T_LocalGridViewAdapter gridviewadapter = null;
    private List<T_LocalThemeItem> mlocalthemeitemList;

    private int localAdapterTag = 1001;

    /**
     * Selection is held by the adapter, not here; this only forwards the tapped position.
     */
    private AdapterView.OnItemClickListener gridViewOnClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            gridviewadapter.changeState(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_market_localtheme_edit);
        // May be null or empty. In that case initView attaches no adapter and gridviewadapter
        // stays null.
        mlocalthemeitemList = Local.getCanEditTheme();
        initView();

        T_ActivityTaskManager activityManager = T_ActivityTaskManager.getInstance();
        activityManager.putActivity("localthemeedit", this);
    }

    protected void initView() {
        LocalThemeGridView = (GridView) findViewById(R.id.managetheme_shop_theme_gridview);
        BtnBack = (Button) findViewById(R.id.localtheme_backbtn);
        deleteBtn = (Button) findViewById(R.id.localtheme_delete);
        clearBtn = (Button) findViewById(R.id.localtheme_clear);

        deleteBtnL = (LinearLayout) findViewById(R.id.localtheme_delete_layout);
        clearBtnL = (LinearLayout) findViewById(R.id.localtheme_clear_layout);

        BtnBack.setOnClickListener(BtnItemOnClick);
        deleteBtn.setOnClickListener(BtnItemOnClick);
        clearBtn.setOnClickListener(BtnItemOnClick);

        // The outer layouts share the listener with their buttons. The switch groups each pair of
        // ids, so tapping either one does the same thing.
        deleteBtnL.setOnClickListener(BtnItemOnClick);
        clearBtnL.setOnClickListener(BtnItemOnClick);

        if (mlocalthemeitemList != null && mlocalthemeitemList.size() > 0) {
            // The adapter is built from this same list, so selection index i refers to
            // mlocalthemeitemList index i.
            gridviewadapter = new T_LocalGridViewAdapter(this, mlocalthemeitemList, localAdapterTag);
            LocalThemeGridView.setAdapter(gridviewadapter);
            LocalThemeGridView.setNumColumns(3);
            LocalThemeGridView.setOnItemClickListener(gridViewOnClick);
        }
    }

    View.OnClickListener BtnItemOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.localtheme_backbtn:
                    LocalThemeEdit.this.finish();
                    break;
                case R.id.localtheme_delete_layout:
                case R.id.localtheme_delete:
                    // A null adapter yields an empty array, which leads straight to the
                    // no-selection toast. Example: selections {false, true, true} collect items 1
                    // and 2.
                    boolean[] themeSelected = gridviewadapter == null ? new boolean[0] : gridviewadapter.getmThemesSelected();
                    final List<T_LocalThemeItem> listDelete = new ArrayList<T_LocalThemeItem>();
                    for (int i = 0; i < themeSelected.length; i++) {
                        if (themeSelected[i] == true) {
                            listDelete.add(mlocalthemeitemList.get(i));
                        }
                    }
                    // With nothing selected the user gets a toast and no dialog opens.
                    if (listDelete != null && listDelete.size() == 0) {
                        Toast.makeText(LocalThemeEdit.this, R.string.t_market_localtheme_noselect, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder builderDel = new AlertDialog.Builder(LocalThemeEdit.this).setTitle(R.string.t_market_localtheme_delete)
                            .setMessage(R.string.t_market_localtheme_delete_dip).setPositiveButton(R.string.t_market_menu_dialog_OK, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion runs only after OK; Cancel just dismisses the
                                    // dialog and leaves the list and files untouched.
                                    for (T_LocalThemeItem localtheme : listDelete) {
                                        deleteTheme(localtheme);
                                    }
                                    // Local is refreshed after all removals so it reflects the
                                    // smaller shared list; then the edit screen closes.
                                    Local.refreshAdapter();
                                    LocalThemeEdit.this.finish();
                                }
                            }).setNegativeButton(R.string.t_market_menu_dialog_Cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builderDel.show();
                    break;
                case R.id.localtheme_clear_layout:
                case R.id.localtheme_clear:
                    // Clear ignores the selection and, on OK, deletes every theme in
                    // mlocalthemeitemList.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LocalThemeEdit.this).setTitle(R.string.t_market_localtheme_delete).setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage(R.string.t_market_localtheme_clear_dip).setPositiveButton(R.string.t_market_menu_dialog_OK, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    for (T_LocalThemeItem localtheme : mlocalthemeitemList) {
                                        deleteTheme(localtheme);
                                    }
                                    Local.refreshAdapter();
                                    LocalThemeEdit.this.finish();
                                }
                            }).setNegativeButton(R.string.t_market_menu_dialog_Cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    break;
                default:
                    break;
            }
        }
    };

    public void deleteTheme(T_LocalThemeItem localtheme) {

        // List.remove drops the first element equal to localtheme. The file is then deleted by its
        // absolute path, so if the file is missing only the list removal happens.
        ForeignMainActivity.mainlocalthemeitemList.remove(localtheme);
        File file = new File(localtheme.getThemeAbultePath());
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can time this screen's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
