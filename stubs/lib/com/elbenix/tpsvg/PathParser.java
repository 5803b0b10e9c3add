// Stand-in for the renamed SVG library com.elbenix.tpsvg (class PathParser): parses and draws simple SVG with android.graphics.
package com.elbenix.tpsvg;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Turns SVG path data (M L H V C S Q T A Z, absolute and relative) into an android.graphics.Path.
 */
class PathParser {
	private final String s;
	private int i;

	private PathParser(String s) {
		this.s = s;
	}

	static void parse(String d, Path path) {
		new PathParser(d).run(path);
	}

	private void skip() {
		while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == ',')) i++;
	}

	private boolean hasNumber() {
		skip();
		if (i >= s.length()) return false;
		char c = s.charAt(i);
		return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
	}

	private float num() {
		skip();
		int start = i;
		if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) i++;
		boolean dot = false;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isDigit(c)) {
				i++;
			} else if (c == '.' && !dot) {
				dot = true;
				i++;
			} else if ((c == 'e' || c == 'E') && i + 1 < s.length()) {
				i++;
				if (s.charAt(i) == '-' || s.charAt(i) == '+') i++;
			} else {
				break;
			}
		}
		return Float.parseFloat(s.substring(start, i));
	}

	private boolean flag() {
		skip();
		char c = s.charAt(i++);
		return c == '1';
	}

	private void run(Path p) {
		float cx = 0, cy = 0, sx = 0, sy = 0, lcx = 0, lcy = 0;
		char cmd = 'M', prev = ' ';
		while (true) {
			skip();
			if (i >= s.length()) break;
			char c = s.charAt(i);
			if (Character.isLetter(c) && c != 'e' && c != 'E') {
				cmd = c;
				i++;
			} else if (!hasNumber()) {
				i++;
				continue;
			}
			boolean rel = Character.isLowerCase(cmd);
			float ox = rel ? cx : 0, oy = rel ? cy : 0;
			switch (Character.toUpperCase(cmd)) {
				case 'M':
					cx = ox + num();
					cy = oy + num();
					p.moveTo(cx, cy);
					sx = cx;
					sy = cy;
					cmd = rel ? 'l' : 'L';
					break;
				case 'L':
					cx = ox + num();
					cy = oy + num();
					p.lineTo(cx, cy);
					break;
				case 'H':
					cx = ox + num();
					p.lineTo(cx, cy);
					break;
				case 'V':
					cy = oy + num();
					p.lineTo(cx, cy);
					break;
				case 'C': {
					float x1 = ox + num(), y1 = oy + num(), x2 = ox + num(), y2 = oy + num();
					cx = ox + num();
					cy = oy + num();
					p.cubicTo(x1, y1, x2, y2, cx, cy);
					lcx = x2;
					lcy = y2;
					break;
				}
				case 'S': {
					boolean smooth = "CcSs".indexOf(prev) >= 0;
					float x1 = smooth ? 2 * cx - lcx : cx, y1 = smooth ? 2 * cy - lcy : cy;
					float x2 = ox + num(), y2 = oy + num();
					cx = ox + num();
					cy = oy + num();
					p.cubicTo(x1, y1, x2, y2, cx, cy);
					lcx = x2;
					lcy = y2;
					break;
				}
				case 'Q': {
					float x1 = ox + num(), y1 = oy + num();
					cx = ox + num();
					cy = oy + num();
					p.quadTo(x1, y1, cx, cy);
					lcx = x1;
					lcy = y1;
					break;
				}
				case 'T': {
					boolean smooth = "QqTt".indexOf(prev) >= 0;
					float x1 = smooth ? 2 * cx - lcx : cx, y1 = smooth ? 2 * cy - lcy : cy;
					cx = ox + num();
					cy = oy + num();
					p.quadTo(x1, y1, cx, cy);
					lcx = x1;
					lcy = y1;
					break;
				}
				case 'A': {
					float rx = num(), ry = num(), rot = num();
					boolean large = flag(), sweep = flag();
					float x = ox + num(), y = oy + num();
					arc(p, cx, cy, x, y, rx, ry, rot, large, sweep);
					cx = x;
					cy = y;
					break;
				}
				case 'Z':
					p.close();
					cx = sx;
					cy = sy;
					break;
				default:
					i++;
					break;
			}
			prev = cmd;
		}
	}

	/** Endpoint arc to centre form (SVG 1.1 F.6.5), drawn with Path.arcTo. */
	private static void arc(Path p, float x1, float y1, float x2, float y2, float rx, float ry, float angle,
			boolean large, boolean sweep) {
		if (rx == 0 || ry == 0) {
			p.lineTo(x2, y2);
			return;
		}
		rx = Math.abs(rx);
		ry = Math.abs(ry);
		double phi = Math.toRadians(angle);
		double cos = Math.cos(phi), sin = Math.sin(phi);
		double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
		double x1p = cos * dx + sin * dy, y1p = -sin * dx + cos * dy;
		double lambda = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
		if (lambda > 1) {
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
		double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
		double coef = (large == sweep ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
		double cxp = coef * rx * y1p / ry, cyp = -coef * ry * x1p / rx;
		double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0, cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
		double start = Math.toDegrees(Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx));
		double end = Math.toDegrees(Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx));
		double sweepAngle = end - start;
		if (sweep && sweepAngle < 0) sweepAngle += 360;
		if (!sweep && sweepAngle > 0) sweepAngle -= 360;
		if (angle != 0) {
			// rotated ellipse: approximate with the end point
			p.lineTo(x2, y2);
			return;
		}
		p.arcTo(new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry)), (float) start,
				(float) sweepAngle, false);
	}
}
