/*
 * Writes a small tab-separated CNV table into a temporary folder, runs each operation on it, and
 * compares the comma-separated output line by line. A last test reads a file that doesn't exist
 * through CsvTableReader.
 */
package quadaro.io.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import quadaro.io.reader.CsvTableReader;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The table operations behind CnvSorter, ColumnDeleter and IdMapper, called with the arguments
 * that their main methods pass after the file dialogs, on a table such as PennCnv writes.
 */
public class CsvOperationsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), content.getBytes());
		return file.getPath();
	}

	private List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), name).toPath());
	}

	private String cnvs() throws Exception {
		// Rows come in the order S2, S1, S3, S4, S5: S1 and S2 share chromosome and positions, S5
		// differs only in END_POS, and S4 is on chromosome 2, so every sort key decides at least
		// one pair.
		return file("cnvs.txt", "SAMPLE_ID\tCHROMOSOME\tSTART_POS\tEND_POS\tSTART_CYTOBAND\tEND_CYTOBAND\n"
				+ "S2\t10\t300\t900\tq24.33\tq24.33\nS1\t10\t300\t900\tp1\tp2\nS3\t10\t25\t90\tp1\tp2\n"
				+ "S4\t2\t1000\t2000\tq1\tq1\nS5\t10\t300\t1000\tq1\tq1\n");
	}

	@Test
	public void cnvSorterOrdersByChromosomeTextThenPositionsAsNumbers() throws Exception {
		// The keys are given in priority order with one mode each. The expected order shows mode 2
		// comparing text, so "2" sorts after "10", and mode 0 comparing numbers, so 25 comes
		// before 300 and 900 before 1000; S1 comes before S2 on the last key.
		new CsvSorter().sort(cnvs(), new File(tmp.getRoot(), "sorted.csv").getPath(),
				new String[] { "CHROMOSOME", "START_POS", "END_POS", "SAMPLE_ID" }, new int[] { 2, 0, 0, 2 });
		assertEquals(Arrays.asList("SAMPLE_ID,CHROMOSOME,START_POS,END_POS,START_CYTOBAND,END_CYTOBAND",
				"S3,10,25,90,p1,p2", "S1,10,300,900,p1,p2", "S2,10,300,900,q24.33,q24.33", "S5,10,300,1000,q1,q1",
				"S4,2,1000,2000,q1,q1"), lines("sorted.csv"));
	}

	@Test
	public void columnDeleterDropsTheCytobandColumns() throws Exception {
		// The named columns are dropped and the row order is kept, so S2 is still the first data
		// row and all five rows stay below the header.
		new CsvColumnDeleter().sort(cnvs(), new File(tmp.getRoot(), "deleted.csv").getPath(),
				new String[] { "START_CYTOBAND", "END_CYTOBAND" });
		List<String> rows = lines("deleted.csv");
		assertEquals("SAMPLE_ID,CHROMOSOME,START_POS,END_POS", rows.get(0));
		assertEquals("S2,10,300,900", rows.get(1));
		assertEquals(6, rows.size());
	}

	@Test
	public void idMapperReplacesMappedIdsAndKeepsOthers() throws Exception {
		String mapping = file("mapping.txt", "IBK_ID\tKORA_ID\nS1\tK1\nS4\tK4\n");
		// The arguments are input, output, mapping file, the input column to rewrite, then the key
		// and value columns of the mapping.
		new CsvMapper().map(cnvs(), new File(tmp.getRoot(), "mapped.csv").getPath(), mapping, "SAMPLE_ID", "IBK_ID",
				"KORA_ID");
		List<String> rows = lines("mapped.csv");
		// Only the first field of each data row is compared, in input order: S1 and S4 are mapped,
		// and the rest keep their ids.
		assertEquals(Arrays.asList("S2", "K1", "S3", "K4", "S5"),
				rows.subList(1, rows.size()).stream().map(row -> row.split(",")[0]).toList());
		assertEquals("K1,10,300,900,p1,p2", rows.get(2));
	}

	@Test
	public void aFileThatCantBeOpenedReadsAsAnEmptyTable() {
		// Tab is the separator here, and a failed open must give an empty table rather than an
		// exception.
		CsvTableReader reader = new CsvTableReader(new File(tmp.getRoot(), "missing.txt").getPath(), '\t');
		assertEquals(0, reader.getColumns().length);
		assertFalse(reader.next());
		reader.close();
	}

}
