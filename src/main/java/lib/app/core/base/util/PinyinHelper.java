package lib.app.core.base.util;

import com.hankcs.hanlp.HanLP;
import com.hankcs.hanlp.dictionary.py.Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a text into tokens: each Chinese character becomes a PINYIN token carrying its pinyin
 * (without tone), every other character a LATIN token carrying itself. The pinyin comes from
 * HanLP's dictionary, which reads polyphonic characters in their word context.
 */
public class PinyinHelper {

    private static final PinyinHelper instance = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return instance;
    }

    public ArrayList<Token> toTokens(String text) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return tokens;
        }
        // One Pinyin per char of the input; characters without a reading come back as none5.
        List<Pinyin> pinyins = HanLP.convertToPinyinList(text);
        for (int i = 0; i < text.length(); i++) {
            String ch = text.substring(i, i + 1);
            Pinyin pinyin = i < pinyins.size() ? pinyins.get(i) : Pinyin.none5;
            if (pinyin == Pinyin.none5) {
                tokens.add(new Token(Token.LATIN, ch, ch));
            } else {
                tokens.add(new Token(Token.PINYIN, ch, pinyin.getPinyinWithoutTone()));
            }
        }
        return tokens;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        public int type;
        /** The original character. */
        public String text;
        /** The pinyin of a PINYIN token, the character itself otherwise. */
        public String pinyin;

        public Token(int type, String text, String pinyin) {
            this.type = type;
            this.text = text;
            this.pinyin = pinyin;
        }
    }
}
