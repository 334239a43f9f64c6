/*
 * Connects the activity's fields to views in its layout and routes their clicks. bind looks up
 * each view by resource id in the source, casts it to the field's declared type and stores it on
 * the target. It also attaches a debouncing click listener to the three icon views, and each
 * listener forwards to target.onClick. unbind nulls the same twelve fields, so it belongs after a
 * bind on the same target.
 */
package com.altevia.o2o_app_v1.main.mine.data;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.view.IconFontView;

public class MineDataNicknamePhoneMailActivity$$ViewBinder<T extends com.altevia.o2o_app_v1.main.mine.data.MineDataNicknamePhoneMailActivity> implements ButterKnife.ViewBinder<T> {


  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the same local view: look up by id, then cast and assign, so a
    // wrong id fails here rather than later in the activity.
    view = finder.findRequiredView(source, R.id.et_mine_data_nickname_phone_mail_activity_nickname_text, "field 'etMineDataNicknamePhoneMailActivityNicknameText'");
    target.nicknameText = finder.castView(view, R.id.et_mine_data_nickname_phone_mail_activity_nickname_text, "field 'etMineDataNicknamePhoneMailActivityNicknameText'");
    view = finder.findRequiredView(source, R.id.ll_mine_data_nickname_root, "field 'llMineDataNicknameRoot'");
    target.nicknameRoot = finder.castView(view, R.id.ll_mine_data_nickname_root, "field 'llMineDataNicknameRoot'");
    view = finder.findRequiredView(source, R.id.et_mine_data_nickname_phone_mail_activity_phone_text, "field 'etMineDataNicknamePhoneMailActivityPhoneText'");
    target.phoneText = finder.castView(view, R.id.et_mine_data_nickname_phone_mail_activity_phone_text, "field 'etMineDataNicknamePhoneMailActivityPhoneText'");
    view = finder.findRequiredView(source, R.id.ll_mine_data_phone_root, "field 'llMineDataPhoneRoot'");
    target.phoneRoot = finder.castView(view, R.id.ll_mine_data_phone_root, "field 'llMineDataPhoneRoot'");
    view = finder.findRequiredView(source, R.id.tv_mine_data_nickname_phone_mail_activity_mail, "field 'tvMineDataNicknamePhoneMailActivityMail'");
    target.mailLabel = finder.castView(view, R.id.tv_mine_data_nickname_phone_mail_activity_mail, "field 'tvMineDataNicknamePhoneMailActivityMail'");
    view = finder.findRequiredView(source, R.id.et_mine_data_nickname_phone_mail_activity_mail_text, "field 'etMineDataNicknamePhoneMailActivityMailText'");
    target.mailText = finder.castView(view, R.id.et_mine_data_nickname_phone_mail_activity_mail_text, "field 'etMineDataNicknamePhoneMailActivityMailText'");
    view = finder.findRequiredView(source, R.id.ll_mine_data_email_root, "field 'llMineDataEmailRoot'");
    target.mailRoot = finder.castView(view, R.id.ll_mine_data_email_root, "field 'llMineDataEmailRoot'");
    // The icon views carry both a field and the click handler, which is why their description
    // mentions method 'onClick' as well.
    view = finder.findRequiredView(source, R.id.ifv_mine_data_nickname_phone_mail_activity_nickname_icon, "field 'ifvMineDataNicknamePhoneMailActivityNicknameIcon' and method 'onClick'");
    target.nicknameIcon = finder.castView(view, R.id.ifv_mine_data_nickname_phone_mail_activity_nickname_icon, "field 'ifvMineDataNicknamePhoneMailActivityNicknameIcon'");
    // All three icon listeners call the same target.onClick, which tells the icons apart by view
    // id; the debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ifv_mine_data_nickname_phone_mail_activity_mail_icon, "field 'ifvMineDataNicknamePhoneMailActivityMailIcon' and method 'onClick'");
    target.mailIcon = finder.castView(view, R.id.ifv_mine_data_nickname_phone_mail_activity_mail_icon, "field 'ifvMineDataNicknamePhoneMailActivityMailIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Only the icon views get listeners; the group containers and text fields are bound as plain
    // fields.
    view = finder.findRequiredView(source, R.id.ll_mine_data_introducer_root, "field 'llMineDataIntroducerRoot'");
    target.introducerRoot = finder.castView(view, R.id.ll_mine_data_introducer_root, "field 'llMineDataIntroducerRoot'");
    view = finder.findRequiredView(source, R.id.ifv_mine_data_nickname_phone_mail_activity_introducer_icon, "field 'ifvMineDataNicknamePhoneMailActivityIntroducerIcon' and method 'onClick'");
    target.introducerIcon = finder.castView(view, R.id.ifv_mine_data_nickname_phone_mail_activity_introducer_icon, "field 'ifvMineDataNicknamePhoneMailActivityIntroducerIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The introducer text field is bound after its icon; each lookup is independent, so the order
    // of these blocks does not affect the result.
    view = finder.findRequiredView(source, R.id.et_mine_data_nickname_phone_mail_activity_introducer_text, "field 'etMineDataNicknamePhoneMailActivityIntroducer'");
    target.introducerText = finder.castView(view, R.id.et_mine_data_nickname_phone_mail_activity_introducer_text, "field 'etMineDataNicknamePhoneMailActivityIntroducer'");
  }

  /**
   * Clears every field set in bind so the target stops referencing the views; the click listeners
   * are not removed and stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.nicknameText = null;
    target.nicknameRoot = null;
    target.phoneText = null;
    target.phoneRoot = null;
    target.mailLabel = null;
    target.mailText = null;
    target.mailRoot = null;
    target.nicknameIcon = null;
    target.mailIcon = null;
    target.introducerRoot = null;
    target.introducerIcon = null;
    target.introducerText = null;
  }
}
