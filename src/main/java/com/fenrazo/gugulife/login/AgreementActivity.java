package com.fenrazo.gugulife.login;

import com.fenrazo.gugulife.main.Main2Activity;

/**
 * Shows the page at the url extra: the service agreement or the privacy policy, opened from the
 * registration screen. The same page screen as the login's consent popup opens.
 */
public class AgreementActivity extends Main2Activity {
}
