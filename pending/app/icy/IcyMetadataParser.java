/*
 * Decodes a metadata byte buffer to text and scans it for key='value'; pairs, keeping the stream
 * title and stream URL values. The result is an IcyEntry that also holds a copy of the raw bytes.
 * Decoding tries UTF-8 first and falls back to ISO-8859-1. Both decoders are instance fields reset
 * after each use, so calls on one parser share them and should not overlap.
 */
package app.icy;

import metadata.MetadataParser;
import metadata.ParseRequest;
import media.MetadataResult;
import util.Strings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataParser extends MetadataParser {
    /**
     * Lazy groups stop at the first =' and the first ';, so "StreamTitle='A - B';StreamUrl='x';"
     * yields two matches; DOTALL lets a key or value span line breaks.
     */
    private static final Pattern metadataPattern = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

    private final CharsetDecoder utf8Decoder = StandardCharsets.UTF_8.newDecoder();
    private final CharsetDecoder latin1Decoder = StandardCharsets.ISO_8859_1.newDecoder();

    // Decodes as UTF-8, falling back to ISO-8859-1; the buffer is rewound afterwards.
    private String decodeText(ByteBuffer buffer) {
        try {
            return utf8Decoder.decode(buffer).toString();
        } catch (CharacterCodingException exception) {
            // The failed UTF-8 pass has moved the position, so the buffer is rewound to give the
            // Latin-1 pass the whole input.
            utf8Decoder.reset();
            ((Buffer) buffer).rewind();

            try {
                return latin1Decoder.decode(buffer).toString();
            } catch (CharacterCodingException e) {
                return null;
            } finally {
                latin1Decoder.reset();
                ((Buffer) buffer).rewind();
            }
        } finally {
            // This runs on every exit, including success, so the caller always gets the buffer
            // back at position 0.
            utf8Decoder.reset();
            ((Buffer) buffer).rewind();
        }
    }

    @Override
    protected MetadataResult parse(ParseRequest request, ByteBuffer buffer) {
        String metadata = decodeText(buffer);
        // This copy depends on that rewind: reading starts at 0 and takes every byte up to the
        // limit.
        byte[] rawData = new byte[buffer.limit()];
        buffer.get(rawData);

        // If neither charset decodes, the raw bytes are still returned with no title or URL.
        if (metadata == null) {
            return new MetadataResult(
                    new IcyEntry(rawData, null, null)
            );
        }

        String title = null;
        String url = null;

        Matcher matcher = metadataPattern.matcher(metadata);

        // Each search resumes where the last match ended; a repeated key overwrites the earlier
        // value, so the last one wins.
        for (int i = 0; matcher.find(i); i = matcher.end()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key == null) {
                continue;
            }

            // Keys are compared after Strings.normalize; every key other than these two is
            // ignored.
            switch (Strings.normalize(key)) {
                case "streamurl":
                    url = value;
                    break;
                case "streamtitle":
                    title = value;
                    break;
            }
        }

        return new MetadataResult(
                new IcyEntry(rawData, title, url)
        );
    }
}
