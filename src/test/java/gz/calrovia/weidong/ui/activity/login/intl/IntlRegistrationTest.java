/*
 * Drives the international screens end to end and then checks the country list's sort order on its
 * own. The registration test finishes the consent and launch screens, starts registration step one
 * with a bare intent, and lets step two register through the older screen's helper. It then logs
 * in on the international login screen, picking the country through the country picker, whose
 * result the test delivers back by hand. The second test sorts five country beans with the
 * comparator and reads their letters back in order.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static gz.calrovia.weidong.ui.activity.login.OlderRegistrationTest.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.login.OlderRegistrationTest;
import gz.calrovia.weidong.ui.activity.login.RegisterUserInfoActivity;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBean;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryBeanComparator;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.SelectCountryActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/**
 * The international registration and login. Nothing in the build opens these screens (the
 * edition that did is not in this tree), so the test starts them after the consent. A mobile of the
 * selected country registers in two steps with the SMS code, then logs in with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class IntlRegistrationTest {


    @Test
    public void registerInTwoStepsThenLogIn() {
        // Agreeing the consent and idling lets the launch screen start whatever comes next before
        // the loop below drains those starts.
        Activity launch = Journey.agreeConsent();
        Journey.idle(5);
        while (Journey.nextOrNull(launch) != null) ;
        String mobile = Journey.freshMobile();
        // The SMS code is printed under this country-prefixed account, not the bare mobile, so the
        // helper at step two must look it up by this value.
        String account = CountryUtils.addCountryCode(CountryUtils.defaultCountry, mobile); // step one starts on China

        IntlRegisterOneActivity one = Journey.open(IntlRegisterOneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntlRegisterOneActivity.class));
        // Clears earlier toasts so the message read below comes only from this click; no wait is
        // needed, as the message is checked at once.
        ShadowToast.reset();
        one.findViewById(R.id.ar_registerBtn).performClick();
        assertEquals(one.getString(R.string.hint_error_invalid_phone_format), Journey.toastText());
        type(one, R.id.al_phone_Cet, mobile);
        one.findViewById(R.id.ar_registerBtn).performClick();
        // A valid number makes step one start step two only after the server answers, so the test
        // polls for the started screen.
        IntlRegisterTwoActivity two = Journey.open(IntlRegisterTwoActivity.class,
                Journey.until("the number is checked", () -> Journey.nextOrNull(one)));

        // The helper types the image code, requests and types the SMS code, sets the password and
        // registers.
        Activity info = OlderRegistrationTest.registerWithTheSmsCode(two, account, "intl1234");
        assertEquals(RegisterUserInfoActivity.class, info.getClass());

        IntlLoginAndRegisterActivity login = Journey.open(IntlLoginAndRegisterActivity.class,
                IntlLoginAndRegisterActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertTrue(login.findViewById(R.id.tv_country).getHeight() > 0); // the country row shows its label
        login.findViewById(R.id.ll_country).performClick(); // the country the account was made in
        // The intent is kept so the picker's result can later be handed back to the login screen
        // as the answer to this very request.
        Intent pickCountry = Journey.next(login);
        SelectCountryActivity countries = Journey.open(SelectCountryActivity.class, pickCountry);
        String china = CountryUtils.defaultCountry.toString(); // as the list shows it in the app's language
        type(countries, R.id.filter_edit, china);
        RecyclerView list = countries.findViewById(R.id.rv);
        // Returning null keeps the wait going; rows not yet laid out give a null holder and are
        // skipped, and the first row whose text matches is clicked, which returns true and ends
        // the wait.
        Journey.until("China is listed", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                if (row != null && china.equals(Journey.find(row.itemView, TextView.class).getText().toString())) {
                    row.itemView.performClick();
                    return true;
                }
            }
            return null;
        });
        // The result the picker set is not delivered to the login screen on its own, so it is
        // passed back here before the phone and password are typed.
        shadowOf(login).receiveResult(pickCountry, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        type(login, R.id.al_phone_Cet, mobile);
        type(login, R.id.al_key_Cet, "intl1234");
        login.findViewById(R.id.al_user_login_tv).performClick();
        Activity after = Journey.openNext(Journey.until("the password logs in", () -> Journey.nextOrNull(login)));
        // A login can land on either the profile form or the main screen, so both are accepted.
        assertTrue(after.getClass().getSimpleName(), after instanceof RegisterUserInfoActivity || after instanceof MainActivityNew);
        assertTrue(CalroviaApplication.isLogin());
    }

    /** The country list puts "@" first and "#" last, and two "#" countries keep their order. */
    @Test
    public void theCountryOrderPutsAtFirstAndHashLast() {
        List<CountryBean> list = new ArrayList<>();
        for (String letters : new String[]{"#", "B", "@", "#", "A"}) {
            // Every field of each bean is its letters, so only the letters decide the order, and
            // the digit field is the same for all.
            list.add(new CountryBean(letters, letters, letters, "1", letters));
        }
        Collections.sort(list, new CountryBeanComparator());
        String order = "";
        for (CountryBean country : list) order += country.getLetters();
        // The input order "#", "B", "@", "#", "A" must sort to "@", "A", "B", "#", "#".
        assertEquals("@AB##", order);
        // The two "#" beans compare as equal, and Collections.sort is stable, so it leaves them in
        // the order they were given.
        assertEquals(0, new CountryBeanComparator().compare(list.get(3), list.get(4)));
    }
}
