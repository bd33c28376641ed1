#!/usr/bin/env python3
"""Finds the largest set of first-commit sources that compiles on its own and is closed under
references, and writes the rest into the compiler's excludes in pom.xml.

Usage: python3 build/closure.py [--out DIR] [--no-pom]
Each round compiles the included files with no source path, drops every file with an error and
every file that names a dropped class, and stops when a round compiles clean.
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = sys.argv[1:]
out = args[args.index('--out') + 1] if '--out' in args else os.path.join(root, 'target', 'closure')
src = os.path.join(root, 'src', 'main', 'java')
stubs = os.path.join(root, 'stubs', 'src', 'main', 'java')
framework = '/usr/share/android-framework-res/framework-res.apk'


def classpath():
	cache = os.path.join(out, 'cp.txt')
	if not os.path.exists(cache) or os.path.getmtime(cache) < os.path.getmtime(os.path.join(root, 'pom.xml')):
		subprocess.run(['mvn', '-q', '-B', '-f', os.path.join(root, 'pom.xml'), 'dependency:build-classpath',
				'-Dmdep.outputFile=' + cache, '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
	return open(cache).read().strip()


def java_files(base):
	res = []
	for d, _, fs in os.walk(base):
		res += [os.path.join(d, f) for f in fs if f.endswith('.java')]
	return sorted(res)


def strip(t):
	"""The source without comments and string literals, so that only code names a class."""
	return re.sub(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'',
			lambda m: '""' if m.group(0)[0] in '"\'' else ' ', t, flags=re.S)


def main():
	os.makedirs(out, exist_ok=True)
	subprocess.run(['bash', os.path.join(root, 'build', 'aapt.sh'), root, out, framework], check=True)
	rdir = os.path.join(out, 'generated-sources', 'r')
	aar = os.path.join(out, 'aar-classes')
	subprocess.run(['bash', os.path.join(root, 'build', 'aar-classes.sh'), os.path.expanduser('~/.m2/repository'), aar], check=True)
	cp = classpath() + os.pathsep + aar
	fixed = java_files(rdir) + java_files(stubs)
	first = [f for f in java_files(src) if not re.search(r'\.\d+\.java$', f)]
	text = {f: strip(open(f, encoding='utf-8', errors='replace').read()) for f in first}
	pkg = {f: re.search(r'^\s*package\s+([\w.]+)\s*;', t, re.M).group(1) for f, t in text.items()}
	included = set(first)
	dropped = set()
	rounds = 0
	while True:
		rounds += 1
		classes = os.path.join(out, 'classes')
		subprocess.run(['rm', '-rf', classes])
		os.makedirs(classes)
		argfile = os.path.join(out, 'files.txt')
		open(argfile, 'w').write('\n'.join(fixed + sorted(included)) + '\n')
		r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17',
				'-implicit:none', '-sourcepath', '', '-proc:none', '-cp', cp, '-d', classes, '@' + argfile],
				capture_output=True, text=True)
		bad = set()
		for line in r.stdout.splitlines() + r.stderr.splitlines():
			m = re.match(r'^(/[^:]+\.java):\d+: error:', line)
			if m:
				bad.add(os.path.realpath(m.group(1)))
		bad_first = {f for f in included if os.path.realpath(f) in bad}
		stub_bad = bad - {os.path.realpath(f) for f in included}
		if stub_bad:
			print('errors outside the first commit\'s files:', *sorted(stub_bad), sep='\n  ')
			print('\n'.join(l for l in r.stderr.splitlines() if any(s in l for s in stub_bad))[:5000])
			sys.exit(1)
		if r.returncode == 0:
			break
		if not bad_first:
			print(r.stderr[-3000:])
			sys.exit(1)
		# drop the files with errors, then every file that names a dropped class
		queue = list(bad_first)
		while queue:
			f = queue.pop()
			if f not in included:
				continue
			included.discard(f)
			dropped.add(f)
			name = os.path.basename(f)[:-5]
			p = pkg[f]
			word = re.compile(r'\b' + re.escape(name) + r'\b')
			for g in list(included):
				t = text[g]
				if not word.search(t):
					continue
				if pkg[g] == p or re.search(r'^\s*import\s+' + re.escape(p) + r'\.(\*|' + re.escape(name) + r')\s*;', t, re.M) \
						or (p + '.' + name) in t:
					queue.append(g)
		print(f'round {rounds}: {len(bad_first)} with errors, {len(included)} left', file=sys.stderr)
	rel = lambda f: os.path.relpath(f, src)
	print(f'{len(included)} of {len(first)} first-commit files compile as a closed set ({rounds} rounds)')
	open(os.path.join(out, 'excluded.txt'), 'w').write('\n'.join(sorted(rel(f) for f in dropped)) + '\n')
	open(os.path.join(out, 'included.txt'), 'w').write('\n'.join(sorted(rel(f) for f in included)) + '\n')
	if '--no-pom' not in args:
		pom = os.path.join(root, 'pom.xml')
		p = open(pom).read()
		a = p.index('<!-- BEGIN EXCLUDES')
		a = p.index('\n', a) + 1
		b = p.index('\t\t\t\t\t\t<!-- END EXCLUDES -->')
		body = '\t\t\t\t\t\t<exclude>**/*.2.java</exclude>\n' + ''.join(
				f'\t\t\t\t\t\t<exclude>{rel(f)}</exclude>\n' for f in sorted(dropped))
		open(pom, 'w').write(p[:a] + body + p[b:])


main()
