/*
 * Wires LoginActivity's layout views into its fields and sends their clicks to its onClick, then
 * clears those fields again. bind looks up each required view by id through the finder, casts it
 * to the field's type, and attaches a debouncing click listener that forwards to target.onClick.
 * unbind nulls the six view fields so the activity keeps no view references once it is torn down.
 */
package com.altevia.o2o_app_v1.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.altevia.o2o_app_v1.R;

/**
 * Each findRequiredView call fails with the quoted description if the id is absent, so every
 * listed id must exist in the layout that is bound.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> { @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

// One local is reused for every lookup; each listener is attached to whatever view it holds at
// that moment.
View view;
view = (View) finder.findRequiredView(source, R.id.et_login_activity_phone_text, "field 'etLoginActivityPhoneText'");
target.phoneEditText = (EditText) finder.castView(view, R.id.et_login_activity_phone_text, "field 'etLoginActivityPhoneText'");
view = (View) finder.findRequiredView(source, R.id.et_login_activity_password_text, "field 'etLoginActivityPasswordText'");
target.passwordEditText = (EditText) finder.castView(view, R.id.et_login_activity_password_text, "field 'etLoginActivityPasswordText'");
view = (View) finder.findRequiredView(source, R.id.tv_login_activity_forget_password, "field 'tvLoginActivityForgetPassword' and method 'onClick'");
target.forgetPasswordText = (TextView) finder.castView(view, R.id.tv_login_activity_forget_password, "field 'tvLoginActivityForgetPassword'");
// The debouncing listener drops rapid repeat clicks before doClick runs, so a double tap does not
// call onClick twice.
view.setOnClickListener(new DebouncingOnClickListener() {
@Override public void doClick(View v) {

target.onClick(v);

}
});
view = (View) finder.findRequiredView(source, R.id.btn_login_activity_login_button, "field 'btnLoginActivityLoginButton' and method 'onClick'");
target.loginButton = (Button) finder.castView(view, R.id.btn_login_activity_login_button, "field 'btnLoginActivityLoginButton'");
view.setOnClickListener(new DebouncingOnClickListener() {
@Override public void doClick(View v) {

target.onClick(v);

}
});
view = (View) finder.findRequiredView(source, R.id.tv_login_activity_register_button, "field 'tvLoginActivityRegisterButton' and method 'onClick'");
target.registerText = (TextView) finder.castView(view, R.id.tv_login_activity_register_button, "field 'tvLoginActivityRegisterButton'");
view.setOnClickListener(new DebouncingOnClickListener() {
@Override public void doClick(View v) {

target.onClick(v);

}
});
view = (View) finder.findRequiredView(source, R.id.tb_login_activity_password_show, "field 'tbLoginActivityPasswordShow' and method 'onClick'");
target.passwordShowToggle = (ToggleButton) finder.castView(view, R.id.tb_login_activity_password_show, "field 'tbLoginActivityPasswordShow'");
view.setOnClickListener(new DebouncingOnClickListener() {
@Override public void doClick(View v) {

target.onClick(v);

}
});
// This row gets only a click listener and no field, so onClick must handle its id itself.
view = (View) finder.findRequiredView(source, R.id.rl_login_activity_password_show, "method 'onClick'");
view.setOnClickListener(new DebouncingOnClickListener() {
@Override public void doClick(View v) {

target.onClick(v);

}
});
}
/**
 * Clears exactly the fields bind assigned; the listener-only row has no field to clear.
 */
@Override public void unbind(T target) {

target.phoneEditText = null;
target.passwordEditText = null;
target.forgetPasswordText = null;
target.loginButton = null;
target.registerText = null;
target.passwordShowToggle = null;
} }
