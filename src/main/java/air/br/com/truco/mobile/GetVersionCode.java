/*
 * Prints the version string 93.1.1 to standard output when run.
 */
package air.br.com.truco.mobile;

public class GetVersionCode {

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println(93 + ".1.1" );
		
	}
}
