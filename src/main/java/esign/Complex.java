package esign;

/**
 * Komplexe Zahl re + i*im.
 */
public final class Complex {
	final double re;
	final double im;

	public Complex(double re, double im) {
		this.re = re;
		this.im = im;
	}

	/** Hauptwert von atanh(z) = log((1 + z) / (1 - z)) / 2. */
	public Complex atanh() {
		double a = 1 + re, b = im;   // 1 + z
		double c = 1 - re, d = -im;  // 1 - z
		double n = c * c + d * d;
		double qr = (a * c + b * d) / n;
		double qi = (b * c - a * d) / n;
		return new Complex(Math.log(Math.hypot(qr, qi)) / 2, Math.atan2(qi, qr) / 2);
	}
}
