/*
 * Pulls the inner text and quoted options out of highlight or scroll tags in a message string.
 */
package com.github.elvonia.titlewelcomemessage.other;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagManager {

    /**
     * The \1 backreference makes the closing tag match the
     * opening one, and the lazy msg group stops at the first closing tag.
     */
    private static Pattern operationPattern = Pattern.compile("<(?<operation>(highlight|scroll))\\s*(?<options>[^>]*)>(?<msg>.*?)</\\1>", Pattern.CASE_INSENSITIVE);
    /**
     * Takes only name="value" pairs with a non-empty value; unquoted options are skipped.
     */
    private static Pattern optionsPattern = Pattern.compile("(?<name>[a-zA-Z]+)=\"(?<value>[^\"]+?)\"", Pattern.CASE_INSENSITIVE);

    /**
     * For "<scroll speed=\"2\">Hi</scroll>" with searchedTag "scroll", this returns speed=2 and
     * msg=Hi. When several tags match, later ones overwrite earlier keys, and no match gives an
     * empty map.
     */
    public static Map<String, String> findOptions(String inputString, String searchedTag) {
        Map<String, String> tags = new HashMap<>();
        Matcher matcher = operationPattern.matcher(inputString);
        while (matcher.find()) {
            String tag = matcher.group("operation");
            if (tag.equalsIgnoreCase(searchedTag)) {
                String msg = matcher.group("msg");
                String optionsBuffer = matcher.group("options");
                Matcher options = optionsPattern.matcher(optionsBuffer);
                while (options.find()) {
                    String name = options.group("name");
                    String value = options.group("value");
                    tags.put(name, value);
                }
                tags.put("msg", msg);
            }
        }
        return tags;
    }
}
