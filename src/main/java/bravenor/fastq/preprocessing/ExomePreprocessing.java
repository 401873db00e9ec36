/*
 * Runs one stage of a FASTQ quality-report pipeline per invocation under Hadoop's ToolRunner. run
 * parses long options into instance fields, decompresses the input when --step is decompress and
 * the input folder holds only .gz entries, and records file-name mappings and the quality encoding
 * in the shared Configuration. It then launches the MapReduce job chosen by --step, or builds the
 * report. Every job is driven in the same order: setInput, setOutput, setLocalOut where used,
 * init, waitForCompletion, a success check, then after. Separate invocations share state only
 * through fixed paths under outputHDFS and outputLocal.
 */
package bravenor.fastq.preprocessing;

import bravenor.fastq.preprocessing.input.Encodings;
import bravenor.fastq.preprocessing.mapreduce.baseQuality.BaseQualJob;
import bravenor.fastq.preprocessing.mapreduce.conversion.DecompressJob;
import bravenor.fastq.preprocessing.mapreduce.lengthDistribution.LengthDistJob;
import bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates.DuplSumJob;
import bravenor.fastq.preprocessing.mapreduce.sequenceDuplicates.SequenceDuplJob;
import bravenor.fastq.preprocessing.mapreduce.sequenceQuality.SequenceQualJob;
import bravenor.fastq.preprocessing.reports.Reporter;

import java.io.File;
import java.io.IOException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.conf.Configured;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.util.Tool;
import org.apache.hadoop.util.ToolRunner;

public class ExomePreprocessing extends Configured implements Tool {

	/**
	 * Compared case-insensitively against decompress, baseJob, duplJob, lengthJob, seqJob and
	 * export; any other value runs nothing and run still returns 0.
	 */
	String step = "";

	String input = "";
	String outputHDFS;

	String outputLocal;

	boolean compressed = false;
	/**
	 * The job flags gate both the matching step and which report files the export step passes on,
	 * so export must be given the same flags as the earlier steps.
	 */
	boolean baseJob = false;
	boolean seqJob = false;
	boolean lengthJob = false;
	boolean duplJob = false;
	/**
	 * Stays 0 when --encoding is absent, and that 0 is still written to the configuration.
	 */
	int encoding;

	/**
	 * Report file paths stay null for every job whose flag is not true, and are passed to
	 * Reporter.export as null.
	 */
	String baseFile = null;
	String lengthFile = null;
	String seqFile = null;
	String dupFile = null;

	public int run(String[] args) throws Exception {

		Configuration conf = getConf();

		CommandLineParser parser = new PosixParser();

		Options options = getOptions();

		CommandLine line = null;

		try {
			// A missing required --step also lands in the catch, which prints usage and the parser
			// message and exits with status 1.
			line = parser.parse(options, args);
		} catch (Exception e) {
			// oops, something went wrong
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("hadoop jar exome.jar", options);
			System.out.println(e.getMessage() + "\n");
			System.exit(1);
		}

		input = line.getOptionValue("input");

		step = line.getOptionValue("step");

		outputHDFS = line.getOptionValue("outputHDFS");
		outputLocal = line.getOptionValue("outputLocal");
		input = line.getOptionValue("input");

		// Boolean.valueOf gives true only for "true" in any case; an absent option yields null,
		// which gives false, so "--baseJob yes" disables the job.
		baseJob = Boolean.valueOf(line.getOptionValue("baseJob"));
		seqJob = Boolean.valueOf(line.getOptionValue("seqJob"));
		duplJob = Boolean.valueOf(line.getOptionValue("duplJob"));
		lengthJob = Boolean.valueOf(line.getOptionValue("lengthJob"));
		// Option "0" maps to 33, "1" and "2" to 64, any other number to 0; a non-numeric value
		// throws NumberFormatException out of run.
		if (line.getOptionValue("encoding") != null)
			encoding = Encodings.getEncoding(Integer.valueOf(line.getOptionValue("encoding")));

		// look top level if complete folder is compressed
		if (step.equalsIgnoreCase("decompress") && isCompressed(conf)) {
			System.out.println("Decompress input");
			DecompressJob decompJob = new DecompressJob(conf, "Decompress the input");
			decompJob.setInput(input);
			decompJob.setOutput(outputHDFS + "/inputDecompressed");
			decompJob.init();
			decompJob.waitForCompletion(true);

			if (!decompJob.isSuccessful())
				return -1;

			input = outputHDFS + "/inputDecompressed";
		}
		// In a later invocation still given the original all-.gz folder, input is switched to the
		// folder the decompress step wrote, so that step must have run first with the same
		// outputHDFS.
		if (input != null && isCompressed(conf)) {
			input = outputHDFS + "/inputDecompressed";
		}

		// add file mapping
		if (input != null)
			addConfigurationMappings(conf);

		// Both the step name and the matching flag are needed; "--step baseJob" without "--baseJob
		// true" does nothing.
		if (step.equalsIgnoreCase("baseJob") && baseJob) {

			System.out.println("Executing baseJob");

			BaseQualJob baseJob = new BaseQualJob(conf, "Per base: GC content + quality + content + N");
			baseJob.setInput(input);
			baseJob.setOutput(outputHDFS + "/baseQual");
			baseJob.setLocalOut(outputLocal + File.separator + "baseQual.txt");
			baseJob.init();
			baseJob.waitForCompletion(true);

			// Returning -1 becomes the process exit code through main; after is called only once
			// the job has succeeded.
			if (!baseJob.isSuccessful())
				return -1;
			baseJob.after();
		}

		if (step.equalsIgnoreCase("duplJob") && duplJob) {

			System.out.println("Executing duplJob");

			// Two chained jobs: the first writes per-sequence output to dupl_Tmp, which the second
			// reads and sums into seqDupl.
			SequenceDuplJob duplJob = new SequenceDuplJob(conf, "DuplicatedSequence");

			if (compressed) {
				input = outputHDFS + "/inputDecompressed";
			}

			duplJob.setInput(input);
			duplJob.setOutput(outputHDFS + "/dupl_Tmp");
			duplJob.init();
			duplJob.waitForCompletion(true);

			if (!duplJob.isSuccessful())
				return -1;

			DuplSumJob duplJobSum = new DuplSumJob(conf, "DuplicatedSequence2");
			duplJobSum.setInput(outputHDFS + "/dupl_Tmp");
			duplJobSum.setOutput(outputHDFS + "/seqDupl");
			duplJobSum.setLocalOut(outputLocal + File.separator + "seqDupl.txt");
			duplJobSum.init();
			duplJobSum.waitForCompletion(true);

			if (!duplJobSum.isSuccessful())
				return -1;
			duplJobSum.after();
		}

		if (step.equalsIgnoreCase("lengthJob") && lengthJob) {

			System.out.println("Executing lengthJob");

			LengthDistJob lengthJob = new LengthDistJob(conf, "Sequence lengths");
			lengthJob.setInput(input);
			lengthJob.setOutput(outputHDFS + "/lengthDist");
			lengthJob.setLocalOut(outputLocal + File.separator + "lengthDist.txt");
			lengthJob.init();
			lengthJob.waitForCompletion(true);

			if (!lengthJob.isSuccessful())
				return -1;
			lengthJob.after();
		}

		if (step.equalsIgnoreCase("seqJob") && seqJob) {

			System.out.println("Executing seqJob");

			SequenceQualJob seqJob = new SequenceQualJob(conf, "Per sequence: GC content + quality");

			if (compressed) {
				input = outputHDFS + "/inputDecompressed";
			}

			seqJob.setInput(input);
			seqJob.setOutput(outputHDFS + "/seqQual");
			seqJob.setLocalOut(outputLocal + File.separator + "seqQual.txt");
			seqJob.init();
			seqJob.waitForCompletion(true);

			if (!seqJob.isSuccessful())
				return -1;
			seqJob.after();
		}

		// Export runs no job; it only builds the local paths of the text files the earlier steps
		// were given through setLocalOut.
		if (step.equalsIgnoreCase("export")) {

			System.out.println("Step export");

			if (seqJob) {
				seqFile = outputLocal + File.separator + "seqQual.txt";
			}

			if (lengthJob) {
				lengthFile = outputLocal + File.separator + "lengthDist.txt";
			}

			if (duplJob) {
				dupFile = outputLocal + File.separator + "seqDupl.txt";
			}

			if (baseJob) {
				baseFile = outputLocal + File.separator + "baseQual.txt";
			}

			Reporter.export(baseFile, dupFile, lengthFile, seqFile, outputLocal);
		}

		return 0;
	}

	/**
	 * Numbers each entry of the input folder from 1 in listing order and stores both directions,
	 * e.g. entries a.fq and b.fq give "1"=a.fq, "2"=b.fq, a.fq=1, b.fq=2. An IOException is
	 * printed and swallowed, so jobs may run with no mappings or only some of them.
	 */
	private void addConfigurationMappings(Configuration conf) {

		try {

			conf.setInt("fastq.encoding", encoding);

			FileSystem fileSystem = FileSystem.get(conf);
			FileStatus[] files = fileSystem.listStatus(new Path(input));
			int i = 0;
			for (FileStatus file : files) {
				System.out.println(file.getPath().getName());
				i++;
				conf.set("" + i, file.getPath().getName());
				conf.setInt(file.getPath().getName(), i);
			}

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * True only if every entry directly in the input folder ends in ".gz". An empty folder also
	 * gives true, and so does a missing folder, which lists as empty. An IOException from the
	 * listing is passed on.
	 */
	private boolean isCompressed(Configuration conf) throws IOException {

		boolean compressed = true;

		try {
			FileSystem fileSystem = FileSystem.get(conf);
			FileStatus[] files = fileSystem.listStatus(new Path(input));

			for (FileStatus file : files) {
				if (!file.getPath().getName().endsWith(".gz")) {
					compressed = false;
				}
			}

			return compressed;

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Every option is long-only and takes a value, so flags need an explicit argument such as
	 * --baseJob true; only --step is required.
	 */
	private Options getOptions() {

		Options options = new Options();

		Option step = new Option(null, "step", true, "defines a step");
		step.setRequired(true);
		options.addOption(step);

		Option input = new Option(null, "input", true, "defines the HDFS input location");
		input.setRequired(false);
		options.addOption(input);

		Option outputHDFS = new Option(null, "outputHDFS", true, "defines the HDFS output location");
		outputHDFS.setRequired(false);
		options.addOption(outputHDFS);

		Option outputLocal = new Option(null, "outputLocal", true, "defines the local filesystem output location");
		outputLocal.setRequired(false);
		options.addOption(outputLocal);

		Option compressed = new Option(null, "compressed", true, "specifies if input is compressed with gz");
		compressed.setRequired(false);
		options.addOption(compressed);

		Option baseJob = new Option(null, "baseJob", true, "sets the baseQuality job");
		baseJob.setRequired(false);
		options.addOption(baseJob);

		Option duplJob = new Option(null, "duplJob", true, "sets the baseQualduplJobity job");
		duplJob.setRequired(false);
		options.addOption(duplJob);

		Option lengthJob = new Option(null, "lengthJob", true, "sets the lengthJob job");
		lengthJob.setRequired(false);
		options.addOption(lengthJob);

		Option seqJob = new Option(null, "seqJob", true, "sets the seqJob job");
		seqJob.setRequired(false);
		options.addOption(seqJob);

		Option encoding = new Option(null, "encoding", true, "defines the encoding (Sanger / Solexa / Ilumina) ");
		encoding.setRequired(false);
		options.addOption(encoding);

		return options;
	}

	public static void main(String[] args) throws Exception {

		int ret = 0;
		// ToolRunner strips the generic Hadoop options such as -D into the configuration before
		// passing the rest to run, whose result becomes the exit status.
		ret = ToolRunner.run(new ExomePreprocessing(), args);

		System.exit(ret);

	}
}
