/*
 * Converts city names to lowercase, space-separated pinyin for alphabetical grouping and search,
 * and caches the result on the CityEntity. getIndex turns the first letter into an A–Z section
 * key. matches compares a search key against the name, the joined pinyin and the syllable
 * initials.
 */
package com.melrovel.library.pickercity;

import com.melrovel.library.entity.CityEntity;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市名转拼音，用于按字母分组和搜索
 */
public class PinyinUtils {

    // 城市名中的多音字取地名读音
    private static final Map<Character, String> CITY_POLYPHONES = new HashMap<>();

    static {
        CITY_POLYPHONES.put('重', "chong");
        CITY_POLYPHONES.put('长', "chang");
        CITY_POLYPHONES.put('厦', "xia");
        CITY_POLYPHONES.put('蚌', "beng");
    }

    /**
     * @return 小写拼音，音节间以空格分隔，如 "bei jing"
     */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String syllable = CITY_POLYPHONES.get(c);
            if (syllable == null) {
                // Tone digits and other non-letters are stripped from pinyin4j's first reading, so
                // "bei3" becomes "bei".
                String[] array = PinyinHelper.toHanyuPinyinStringArray(c);
                if (array != null && array.length > 0) {
                    syllable = array[0].replaceAll("[^a-z]", "");
                }
            }
            if (syllable != null) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(syllable);
            } else {
                // Characters with no pinyin are appended in lowercase without a separating space,
                // so "A城" gives "a cheng".
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    public static String getPinyin(CityEntity entity) {
        // Caching on the entity means sorting and filtering convert each name only once; a null
        // name caches an empty string.
        if (entity.getPinyin() == null) {
            entity.setPinyin(getPinyin(entity.getName()));
        }
        return entity.getPinyin();
    }

    /**
     * @return 索引字母 A-Z，其它为 #
     */
    public static String getIndex(CityEntity entity) {
        String pinyin = getPinyin(entity);
        // Empty pinyin, or a first character that is not a letter (such as a digit), groups under
        // #.
        char first = pinyin.length() > 0 ? Character.toUpperCase(pinyin.charAt(0)) : '#';
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * 名称包含关键字，或全拼/首字母以关键字开头
     */
    public static boolean matches(CityEntity entity, String key) {
        String pinyin = getPinyin(entity);
        StringBuilder initials = new StringBuilder();
        // Initials are the first character of each syllable, so "chong qing" gives "cq". Matching
        // is case-sensitive, so only lowercase keys can match pinyin.
        for (String syllable : pinyin.split(" ")) {
            if (syllable.length() > 0) initials.append(syllable.charAt(0));
        }
        return (entity.getName() != null && entity.getName().contains(key))
                || pinyin.replace(" ", "").startsWith(key) || initials.toString().startsWith(key);
    }
}
