package org.daltenia.ccaddons.diagram.dc;

import java.util.List;
import java.util.StringTokenizer;

import org.daltenia.ccaddons.diagram.svg.SVGExportMode;
import org.daltenia.ccaddons.diagram.svg.SVGExportProperties;

/**
 * generic interface for a visual element on a shape
 */
public interface IDrawCommand {

	/**
	 * parse the parameter according to the functions requirements
	 * 
	 * @param parameters
	 */
	public IDrawCommand parseParemeters(List<String> parameters);

	/**
	 * render the command into the output stream
	 * @param mode
	 * @param sb
	 * @param exportProperties SVG specific export properties that summarize some parameters such as grid spacing, shape size, line behavior etc.
	 */
	public void render2SVG(SVGExportMode mode, StringBuffer sb, SVGExportProperties exportProperties);
	
	/**
	 * Parses "n", "n%", or two such terms joined by one '+' or '-', for example "45% + 2" or "45 -
	 * 2%".
	 */
	public static class IntParameter {
		
		int m_firstValue = 0;
		boolean m_firstPercent = false;
		char m_operator;
		int m_secondValue = 0;
		boolean m_secondPercent = false;
		
		public IntParameter(String value) {
			
			// value can be a simple number without operator +- or % like 2
			// value can contain % like 45%
			// value can contain % and a second element without % separated by a + like 45% + 2
			// value can contain % and a second element with % separated by a - like 45 - 2%
			
			value = value.trim();
			// A leading minus is the sign of the first value, so "-5" is -5.
			boolean negative = value.startsWith("-");
			if(negative) {
				value = value.substring(1).trim();
			}
			// When both signs appear, '-' wins because it is checked second.
			if(value.indexOf('+') != -1) {
				m_operator = '+';
			} 
			if(value.indexOf('-') != -1) {
				m_operator = '-';
			}
			
			// StringTokenizer drops the operator characters; the tokens are trimmed because
			// Integer.valueOf rejects surrounding spaces. Tokens must have no inner blanks.
			StringTokenizer st = new StringTokenizer(value, "+-");
			String token = st.nextToken().trim();
			
			m_firstPercent = token.endsWith("%");
			if(m_firstPercent) {
				m_firstValue = Integer.valueOf(token.substring(0, token.length()-1));
			} else {
				m_firstValue = Integer.valueOf(token);
			}
			if(negative) {
				m_firstValue = -m_firstValue;
			}

			if(st.hasMoreTokens()) {
				token = st.nextToken().trim();
				
				m_secondPercent = token.endsWith("%");
				if(m_secondPercent) {
					m_secondValue = Integer.valueOf(token.substring(0, token.length()-1));
				} else {
					m_secondValue = Integer.valueOf(token);
				}
			}
			
		}
		
		/**
		 * @param offset
		 * @param size
		 * @return absolute value
		 */
		public int calculateAbsolute(int offset, int size) {
			
			int first = m_firstValue;
			if(m_firstPercent) {
				// Percent is taken of size and truncated toward zero: 33% of 50 is 16.5, which
				// becomes 16.
				first = (int) ((float) size * m_firstValue / 100); 
			}
			
			int second = m_secondValue;
			if(m_secondPercent) {
				second = (int) ((float) size * m_secondValue / 100); 
			}
						
			// With no operator, m_operator stays '\0' and any second term is ignored.
			if(m_operator == '+') {
				return first+second+offset;
			} else if(m_operator == '-') {
				return first-second+offset;
			} else {
				return first+offset;
			}
		}
		
		/**
		 * @param size
		 * @return relative value
		 */
		public int calculateRelative(int size) {
			
			int first = m_firstValue;
			if(m_firstPercent) {
				first = (int) ((float) size * m_firstValue / 100); 
			}
			
			int second = m_secondValue;
			if(m_secondPercent) {
				second = (int) ((float) size * m_secondValue / 100); 
			}
						
			if(m_operator == '+') {
				return first+second;
			} else if(m_operator == '-') {
				return first-second;
			} else {
				return first;
			}
		}
	}
}
