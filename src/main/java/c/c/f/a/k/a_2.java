/*
 * Tests a character sequence against the regex string returned by the settings argument's a(),
 * compiling it through a pattern cache of 100 entries.
 */
package c.c.f.a.k;

import c.c.f.a.i;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class a_2 {
    public final b_2 a = new b_2(100);

    public boolean a(CharSequence chars, i settings, boolean defaultValue) {
        String regex = settings.a();
        // An empty regex always gives false.
        if (regex.length() == 0) {
            return false;
        } else {
            Pattern pattern = a.a(regex);
            Matcher matcher = pattern.matcher(chars);
            if (matcher.lookingAt()) {
                // A prefix match is enough when defaultValue is true; otherwise the whole sequence
                // must match, e.g. \d{3} on "1234" gives true only with defaultValue true.
                return matcher.matches() || defaultValue;
            } else {
                return false;
            }
        }
    }

}
