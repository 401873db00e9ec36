/*
 * Converts a text list of copy-number segments into a tab-separated table with sample, position,
 * marker, cytoband and state columns. The constructor first loads two lookups: sample ids from a
 * mapping file and probe-set cytobands from an annotation CSV. convert then parses each line with
 * regular expressions and uses both lookups. Each new instance reads both files again.
 */
package quadaro.tools;

import quadaro.io.reader.CsvTableReader;
import quadaro.io.writer.CsvTableWriter;
import quadaro.io.writer.ITableWriter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PennCnv {

	Connection conn = null;
	public static final String TABLE_FILENAME = "data/affy500k.na30.csv";
	
	/**
	 * Maps the IBK_ID column of the mapping file to its KORA_ID value.
	 */
	Map<String, String> ids = new HashMap<String, String>();
	/**
	 * Maps each Probe Set ID to its Cytoband value; a later duplicate ID overwrites an earlier
	 * one.
	 */
	Map<String, String> snps;
	

	public PennCnv() {
		
		loadIds("C:\\Documents and Settings\\someuser\\My Documents\\Daten\\Scripts\\CNV\\Kora F3 - PennCNV\\input\\mapping.txt", ids);
		snps = new HashMap<>();
		loadAnnotations(TABLE_FILENAME, snps);

	}

	static void loadAnnotations(String filename, Map<String, String> snps) {
		
		CsvTableReader reader = new CsvTableReader(filename,',');
		
		while (reader.next()) {
			
			String name = reader.getString("Probe Set ID");
			String cytoband = reader.getString("Cytoband");
			snps.put(name, cytoband);
			
		}
		
		reader.close();			
		
	}

	private void loadIds(String filename, Map<String, String> ids) {
		
		CsvTableReader reader = new CsvTableReader(filename,'\t');
		
		while (reader.next()) {
			
			String ibkId = reader.getString("IBK_ID");
			String koraId = reader.getString("KORA_ID");
			
			ids.put(ibkId, koraId);
			
		}
		
		reader.close();
		
		
	}

	public void close() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefixes the mapped id with a fixed string. An unmapped id yields null from the map, which
	 * the concatenation turns into the text null.
	 */
	public String findKoraId(String ibkId) {
	
		return "M00180_"+ids.get(ibkId);
				
	}

	
	/**
	 * Returns null for a probe set that is absent from the annotation file.
	 */
	public String findCytobandForSnp(String snpId) {
	
		
		return snps.get(snpId);
				
	}
	
	public void convert(String input, String output){
		
		ITableWriter writer = new CsvTableWriter(output,'\t',false);
		
		// Sets the column order of the output. Values are later set by name, so the order of the
		// setString calls does not matter.
		writer.setColumns(new String[]{"SAMPLE_ID","CHROMOSOME","START_POS","END_POS","START_MARKER","END_MARKER","START_CYTOBAND","END_CYTOBAND","STATE","LENGTH", "NUM_OF_MARKERS"});
		try {
            BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(input)));
            String line;

            // Each pattern captures one field from a segment line. For example, "chr8:100-200 "
            // followed by a space gives chromosome 8, start 100 and end 200.
            String regExprChr = "chr(.*):([0-9]*)-([0-9]*) ";
            Pattern pExpeChr = Pattern.compile(regExprChr);
            String regExprNumSnp = "numsnp=([0-9]*) ";
            Pattern pregExprNumSnpr = Pattern.compile(regExprNumSnp);
            // The length pattern accepts thousands separators, which are stripped when written, so
            // 12,345 becomes 12345.
            String regExprLength = "length=([0-9,]*) ";
            Pattern pregExprLength = Pattern.compile(regExprLength);
            String regExprState = "cn=([0-9]*) ";
            Pattern pregExprState = Pattern.compile(regExprState);
            // Only the digits after SNP_A- are captured, and the prefix is added back when the
            // marker name is built.
            String regExprStartSnp = "startsnp=SNP_A-([0-9]*) ";
            Pattern pregExprStartSnp = Pattern.compile(regExprStartSnp);
            String regExprEndSnp = "endsnp=SNP_A-([0-9]*)";
            Pattern pregExprEndSnp = Pattern.compile(regExprEndSnp);
             
            // A line with no position, such as a blank one, is skipped. The other find() results
            // are ignored: a line lacking any other field makes group() throw
            // IllegalStateException, which the IOException handler does not catch.
            while ((line = in.readLine()) != null) {
            	// Get position
            	Matcher m = pExpeChr.matcher(line);
            	if (!m.find()) {
            		continue;
            	}
            	String chromosome = m.group(1);
            	String startPos = m.group(2);
            	String endPos = m.group(3);
            	// The sample id is the first tab-separated field of the line, translated through
            	// the id mapping.
            	String probId = line.split("\t")[0];
            	
            	m = pregExprNumSnpr.matcher(line);
            	m.find();
            	String numSnps = m.group(1);
            	m = pregExprLength.matcher(line);
            	m.find();
            	String length = m.group(1);
            	m = pregExprState.matcher(line);
            	m.find();
            	String state = m.group(1);
            	m = pregExprStartSnp.matcher(line);
            	m.find();
            	String startSnp = "SNP_A-"+m.group(1);
            	m = pregExprEndSnp.matcher(line);
            	m.find();
            	String endSnp = "SNP_A-"+m.group(1);
            	
            	writer.setString("SAMPLE_ID", findKoraId(probId));
            	writer.setString("CHROMOSOME", chromosome);
            	// A copy number above 2 is written as A, and anything else, including 0 and 1, as
            	// D; cn=3 gives A and cn=2 gives D.
            	int stateInt = Integer.parseInt(state);
            	writer.setString("START_MARKER", startSnp);
            	writer.setString("END_MARKER", endSnp);
            	writer.setString("START_POS", startPos);
            	writer.setString("END_POS", endPos);
            	// Cytobands come from the annotation map, keyed by the full SNP_A- marker name.
            	writer.setString("START_CYTOBAND", findCytobandForSnp(startSnp));
            	writer.setString("END_CYTOBAND", findCytobandForSnp(endSnp));
            	writer.setString("STATE", (stateInt>2?"A":"D"));
            	writer.setString("LENGTH", length.replace(",", ""));
            	writer.setString("NUM_OF_MARKERS", numSnps);
            	writer.next();
            }
            writer.close();
            in.close();
        } catch (IOException e) {
               e.printStackTrace();
        }
		
	}
	
	/**
	 * Converts two input files with separate instances, so the mapping and annotation files are
	 * loaded twice.
	 */
	public static void main(String[] args) {

		String input = "C:\\Documents and Settings\\someuser\\My Documents\\Daten\\Scripts\\CNV\\Kora F3 - PennCNV\\input\\cnvs-1644.txt";
		String output = "C:\\Documents and Settings\\someuser\\My Documents\\Daten\\Scripts\\CNV\\Kora F3 - PennCNV\\output\\kora_f3_cnvs_penncnv.txt";
		
		PennCnv converter = new PennCnv();
		converter.convert(input, output);		
		
		//Agre
		String inputAgre = "C:\\Documents and Settings\\someuser\\My Documents\\Daten\\Scripts\\CNV\\Kora F3 - PennCNV\\input\\cnvs-1644-agre.txt";
		String outputAgre = "C:\\Documents and Settings\\someuser\\My Documents\\Daten\\Scripts\\CNV\\Kora F3 - PennCNV\\output\\kora_f3_cnvs_penncnv_agre.txt";
		
		converter = new PennCnv();
		converter.convert(inputAgre, outputAgre);
		
		
	}

}
