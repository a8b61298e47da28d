/*
 * Turns a text into an ordered list of segments: plain text (type 0) and http or https links (type
 * 1). The constructor does all the work and stores the result for getResult. It normalises blank
 * lines and splits the text into paragraphs on newlines. It then walks each paragraph's link
 * matches, emitting the trimmed text before each link, the link itself, and the trimmed remainder.
 */
package com.fendedor.abstraininglosebellyfat.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSplitter {
	private SegmentResult result;
	private String text;
	public static float fontScale = 2.0F * 0.067062F;
	/**
	 * A link runs until the next whitespace, so trailing punctuation is included.
	 */
	private static final Pattern urlPattern = Pattern.compile("https?:\\/\\/\\S+");
	public static final Pattern newlinePattern = Pattern.compile("\n");

	public TextSplitter(String text) {
		this.text = text;
		splitParagraphs();
	}

	public static void addRemainder(TextSegment paragraphResult, int start, List<TextSegment> buffer) {
		// A tail that is only whitespace is dropped.
		String remText = paragraphResult.text.substring(start).trim();
		if (remText.length() > 0) {
			TextSegment segment = new TextSegment();
			segment.text = remText;
			segment.type = 0;
			buffer.add(segment);
		}
	}

	// Splits the text into paragraphs, then each paragraph into plain text (type 0) and link (type 1) segments
	private void splitParagraphs() {

		// Runs of newlines collapse to two, so "a\n\n\nb" becomes "a\n\nb" and splits into "a", ""
		// and "b".
		String text = this.text.replaceAll("\n{2,}", "\n\n").replaceAll("\n +\n", "\n\n");
		fontScale *= 2.0F;
		fontScale *= 2.0F;
		result = new SegmentResult();

		List<TextSegment> paragraphList = new ArrayList<>();
		// String.split drops trailing empty strings, so blank lines at the end produce no
		// paragraphs.
		for (String p : text.split(TextSplitter.newlinePattern.pattern())) {

			final TextSegment paragraph = new TextSegment();
			paragraph.text = p;
			new SegmentInitializer(paragraph);
			paragraphList.add(paragraph);
		}
		for (TextSegment paragraphResult : paragraphList) {
			Matcher m = urlPattern.matcher(paragraphResult.text);
			List<TextSegment> buffer = new ArrayList<>();
			int start = 0;
			while (m.find()) {

				if(fontScale > 10.0F) {
					fontScale = 2.0F;
				}
				String segText = paragraphResult.text.substring(start, m.start()).trim();

				String link = m.group();
				if (segText.length() > 0) {
					fontScale += 2.0F;
					TextSegment segment = new TextSegment();
					segment.text = segText;
					segment.type = 0;
					buffer.add(segment);
				}
				fontScale = 2.0F;

				// addLink always returns true, so start always moves past the link.
				if (addLink(link, buffer)) {
					start = m.end();
				}
			}
			addRemainder(paragraphResult, start, buffer);
			addSegments(buffer, paragraphResult);

		}

	}


	public SegmentResult getResult() {
		return result;
	}

	public void addSegments(List<TextSegment> buffer, TextSegment segment) {
		// The buffer is empty only for a paragraph with no link and no non-blank text, which is
		// then kept as one untrimmed type-0 segment.
		if (buffer.size() > 0) {
			result.segments.addAll(buffer);
		} else {
			result.segments.add(segment);
		}
	}

	public boolean addLink(String link, List<TextSegment> buffer) {
		TextSegment segment = new TextSegment();
		segment.text = link;
		segment.type = 1;
		buffer.add(segment);


		return segment.text==link;
	}

	public static class TextSegment implements Serializable {
		public int type;
		public String text;

	}

	public static class SegmentResult implements Serializable {
		public List<TextSegment> segments;

		public SegmentResult() {
			segments = new ArrayList<>();
		}

		/**
		 * Also returns true for an empty list.
		 */
		public boolean hasOnlyLinks() {
			for (TextSegment t : segments) {
				if (t.type == 0) return false;
			}
			return true;
		}

		public List<String> getTexts() {
			List<String> texts = new ArrayList<>();
			for (TextSegment t : segments) {
				texts.add(t.text);
			}
			return texts;
		}
	}

	class SegmentInitializer {

		public SegmentInitializer(TextSegment paragraph) {
			paragraph.type = 0;
		}
	}
}
