package com.zallebex.ghorar.libs;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * It's a simple builder to create {@link android.text.Spannable} strings. Example usage:
 *
 * <pre>
 * {@code SpannableStringBuilder text = new SimpleSpanBuilder()
 *             .append("Yellow highlighted text", new BackgroundColorSpan(Color.YELLOW))
 *             .append("Small text", new RelativeSizeSpan(.75f))
 *             .append("Red text", new ForegroundColorSpan(Color.RED))
 *             .append("Strikethrough and clickable text", new StrikethroughSpan(), new ClickableSpan(){
 *                 public void onClick(View tv) {}
 *             })
 *             .build();
 *             
 * }
 * </pre>
 * 
 */
public class SimpleSpanBuilder {

	private StringBuilder stringBuilder = new StringBuilder();
	private List<SpanSection> spanSections = new ArrayList<SpanSection>();

 

	/**
	 * Append the text to the string builder. If spans are provided they will be
	 * applied when build is called.
	 */
	public SimpleSpanBuilder append(String text, CharacterStyle... spans) {
		if (spans != null && spans.length > 0) {
			// The start is recorded before the text is appended, so it is the offset where this
			// text begins.
			spanSections
					.add(new SpanSection(text, stringBuilder.length(), -1, spans));
		}
		stringBuilder.append(text);
		return this;
	}

	/**
	 * Append the text; spans cover only the range from start to end, relative
	 * to the start of the appended text.
	 */
	public SimpleSpanBuilder append(String text, int start, int end, CharacterStyle... spans) {
		if (spans != null && spans.length > 0) {
			spanSections
					.add(new SpanSection(text, stringBuilder.length()+start, stringBuilder.length() + end, spans));
		}
		stringBuilder.append(text);
		return this;
	}

	/**
	 * Append the text and a space to the string builder. If spans are provided
	 * they will be applied when build is called. This is the same as
	 * 
	 * <pre>
	 * {@code 
	 * builder.append(text.concat(" "), spans);
	 * }
	 * </pre>
	 */
	public SimpleSpanBuilder appendWithSpace(String text, CharacterStyle... spans) {
		return append(text.concat(" "), spans);
	}

	/**
	 * Append the text and a line break to the string builder. If spans are
	 * provided they will be applied when build is called. This is the same as
	 * 
	 * <pre>
	 * {@code 
	 * builder.append(text.concat("\n"), spans);
	 * }
	 * </pre>
	 */
	public SimpleSpanBuilder appendWithLineBreak(String text,
			CharacterStyle... spans) {
		return append(text.concat("\n"), spans);
	}

	/**
	 * Apply the spans and return the styled text.
	 * 
	 * @return Spannable styled text
	 * @see Spannable
	 */
	public SpannableStringBuilder build() {
		// Spans are applied only here, to a fresh copy each time, so build can be called again
		// after more appends.
		SpannableStringBuilder ssb = new SpannableStringBuilder(stringBuilder.toString());
		for (SpanSection spanSection : spanSections) {
			spanSection.apply(ssb);
		}
		return ssb;
	}

	/**
	 * Return the plain text
	 * 
	 * @return String plain text
	 */
	@Override
	public String toString() {
		return stringBuilder.toString();
	}

	/**
	 * Encapsulates text and an array of character styles. There are three easy
	 * steps to making your own character styles. 1. Extend CharacterStyle 2.
	 * Override updateDrawState 3. Modify the TextPaint object inside of
	 * updateDrawState to achieve desired appearance
	 * 
	 * @see CharacterStyle
	 * 
	 */
	private class SpanSection {
		private String text;
		private CharacterStyle[] styles;
		private int startIndex;
		private int endIndex;

		private SpanSection(String text, int startIndex, int endIndex, CharacterStyle... styles) {
			this.styles = styles;
			this.text = text;
			this.endIndex = endIndex;
			this.startIndex = startIndex;
		}

		/**
		 * Applies styles to this.text
		 */
		private void apply(SpannableStringBuilder spannable) {
			// A null target is ignored instead of throwing.
			if (spannable == null) {
				return;
			}
			for (CharacterStyle style : styles) {
				// -1 marks a span that covers the whole appended text. The end is worked out
				// lazily here from the text length; for example, start 5 with "abc" gives end 8.
				if(endIndex==-1){
					endIndex = startIndex + text.length();
				}
				// INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take on the style,
				// while text inserted at its end does not.
				spannable.setSpan(style, startIndex, endIndex,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
