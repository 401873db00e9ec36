/*
 * Checks that BitConverter's encodeDNA followed by decodeDNA gives back the input, first for
 * single and tripled letters A, C, G, T and N, then for each line of seq.txt; the reader is opened
 * before and closed after each test.
 */
package bravenor.fastq.preprocessing.tests;

import bravenor.fastq.preprocessing.util.BitConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ConverterTest {

	/**
	 * Only decodeEncodeRealData reads from this reader.
	 */
	BufferedReader input;

	/**
	 * seq.txt is read from the working directory before every test, so a missing file fails both
	 * tests.
	 */
	@Before
	public void init() throws FileNotFoundException {
		File file = new File("seq.txt");
		input = new BufferedReader(new FileReader(file));

	}

	@After
	public void close() throws IOException {
		input.close();
	}

	@Test
	public void decodeEncodeBasics() {
		BitConverter conv = new BitConverter();
		// Each letter is tried both alone and repeated three times, so the round trip is checked
		// at length one and for a longer run.
		Assert.assertEquals("Result", "A", conv.decodeDNA(conv.encodeDNA("A")));
		Assert.assertEquals("Result", "AAA",
				conv.decodeDNA(conv.encodeDNA("AAA")));
		Assert.assertEquals("Result", "C", conv.decodeDNA(conv.encodeDNA("C")));
		Assert.assertEquals("Result", "CCC",
				conv.decodeDNA(conv.encodeDNA("CCC")));
		Assert.assertEquals("Result", "G", conv.decodeDNA(conv.encodeDNA("G")));
		Assert.assertEquals("Result", "GGG",
				conv.decodeDNA(conv.encodeDNA("GGG")));
		Assert.assertEquals("Result", "T", conv.decodeDNA(conv.encodeDNA("T")));
		Assert.assertEquals("Result", "TTT",
				conv.decodeDNA(conv.encodeDNA("TTT")));
		Assert.assertEquals("Result", "N", conv.decodeDNA(conv.encodeDNA("N")));
		Assert.assertEquals("Result", "NNN",
				conv.decodeDNA(conv.encodeDNA("NNN")));
	}

	@Test
	public void decodeEncodeRealData() throws IOException {

		BitConverter conv = new BitConverter();
		String line = null;
		int i = 0;
		// Each line is compared whole, so an empty file passes with zero checks.
		while ((line = input.readLine()) != null) {

			Assert.assertEquals("Result", line,
					conv.decodeDNA(conv.encodeDNA(line)));
			i++;

		}
		// The count shows how many lines were actually checked.
		System.out.println("amount tests: " + i);

	}

}
