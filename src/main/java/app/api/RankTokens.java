package app.api;

import java.util.UUID;

/**
 * Rank tokens keep the pages of one list walk together; each new walk takes a fresh one.
 */
public final class RankTokens {

    private RankTokens() {
    }

    public static String generate(boolean dashed) {
        String token = UUID.randomUUID().toString();
        return dashed ? token : token.replace("-", "");
    }
}
